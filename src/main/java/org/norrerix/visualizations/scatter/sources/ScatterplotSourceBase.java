/*
 * Answers counts and lookups from the stored arrays. The input and output counts come from the
 * first data source, or else from the first model source, or else they are 0.
 */
package org.norrerix.visualizations.scatter.sources;

/**
 * Scatterplot source over arrays of data and model sources; a missing array counts as empty.
 */
public class ScatterplotSourceBase implements ScatterplotSource {

	private DataSource[] data;
	private ModelSource[] models;
	private Metadata metadata;

	/**
	 * The metadata is built after delegating because DefaultMetadata takes this source, and this
	 * cannot be passed inside the this(...) call.
	 */
	public ScatterplotSourceBase(ModelSource[] models) {
		this(null, models, null);
		this.metadata = new DefaultMetadata(this);
	}

	public ScatterplotSourceBase(DataSource[] data, Metadata metadata) {
		this(data, null, metadata);
	}

	public ScatterplotSourceBase(DataSource[] data, ModelSource[] models, Metadata metadata) {
		// Null arrays become empty ones, so the other methods never see null. The metadata,
		// however, may stay null.
		this.data = data == null ? new DataSource[0] : data;
		this.models = models == null ? new ModelSource[0] : models;
		this.metadata = metadata;
	}

	@Override
	public int getDataSourceCount() {
		return data.length;
	}

	@Override
	public int getModelSourceCount() {
		return models.length;
	}

	@Override
	public int getInputsNumber() {
		if (data.length > 0)
			return data[0].inputsNumber();
		return models.length > 0 ? models[0].inputsNumber() : 0;
	}

	@Override
	public int getOutputsNumber() {
		if (data.length > 0)
			return data[0].outputsNumber();
		return models.length > 0 ? models[0].outputsNumber() : 0;
	}

	@Override
	public DataSource getDataSource(int i) {
		// An index outside 0 to count minus 1 throws ArrayIndexOutOfBoundsException.
		return data[i];
	}

	@Override
	public ModelSource getModelSource(int i) {
		return models[i];
	}

	@Override
	public Metadata getMetadata() {
		return metadata;
	}

}
