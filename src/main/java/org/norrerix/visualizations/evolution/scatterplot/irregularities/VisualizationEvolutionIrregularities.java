package org.norrerix.visualizations.evolution.scatterplot.irregularities;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;
import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.evolution.scatterplot.modelling.Modeller;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Find something in formula on expressive scatterplot.
 */
public class VisualizationEvolutionIrregularities extends VisualizationEvolution {

	
	/**
	 * Evolution  to find scatterplot with irregularities defined by the formula
	 * @param data Sample data for inputs (normalized to [0,1] interval).
	 * @param model Formula for the model (doesn't have to be probabilistic model, no uncertainties used)
	 */
	public VisualizationEvolutionIrregularities(DataSource data, ModelSource model)
	{
		// This static field is shared by every chromosome of that class, so building another
		// evolution replaces the inputs used by all of them.
		ScatterplotChromosomeFixedBoundsIntelligentMutation.inputs=data.getInputDataVectors();
		final ModelSource[] models=new ModelSource[]{model};
		// The modeller ignores the data it is given and always returns the single fixed model.
		setModeller(new Modeller() {
			
			@Override
			public ModelSource[] getModels(DataSource data) { 
				return models;}
		});
		
	}

	@Override
	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness,
			DataSource data, int[] indices, boolean singleInput,	boolean classification) {
		return new ScatterplotChromosomeBoundedGenerator(fitness, data.getInputDataVectors(), singleInput,indices);
	}

	@Override
	public FitnessFunction getFitness(ModelSource[] models, DataSource data)
	{
		// Only the first model is measured; any further models are ignored.
		return new YSizeFitnessFunction(models[0]);
	}
	
	

}
