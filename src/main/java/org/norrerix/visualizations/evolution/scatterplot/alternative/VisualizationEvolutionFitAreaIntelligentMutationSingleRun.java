/*
 * A single-run evolution variant that builds the same
 * ScatterplotChromosomeGeneratorFitAreaIntelligentMutation from the data's input vectors.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;
import org.norrerix.visualizations.scatter.sources.DataSource;

public class VisualizationEvolutionFitAreaIntelligentMutationSingleRun extends
		VisualizationEvolutionSingleRun {

	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness, DataSource data, int[] indices) {
		// The flag is true only when indices are given.
		return new ScatterplotChromosomeGeneratorFitAreaIntelligentMutation(
				fitness, data.getInputDataVectors(), indices != null, indices);
	}

}
