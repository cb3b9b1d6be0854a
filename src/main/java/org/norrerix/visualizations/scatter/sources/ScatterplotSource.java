/*
 * Gives indexed access to data and model sources, input and output counts, and attribute metadata.
 */
package org.norrerix.visualizations.scatter.sources;

public interface ScatterplotSource {

	public int getDataSourceCount();
	public int getModelSourceCount();
	public int getInputsNumber();
	public int getOutputsNumber();
	public DataSource getDataSource(int i);
	public ModelSource getModelSource(int i);
	public Metadata getMetadata();
	
	
}
