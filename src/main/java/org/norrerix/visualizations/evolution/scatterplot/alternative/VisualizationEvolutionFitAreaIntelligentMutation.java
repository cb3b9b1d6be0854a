/*
 * An evolution variant whose getGenerator builds a
 * ScatterplotChromosomeGeneratorFitAreaIntelligentMutation from the data's input vectors.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;
import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.scatter.sources.DataSource;

public class VisualizationEvolutionFitAreaIntelligentMutation extends
		VisualizationEvolution {

	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness, DataSource data, int[] indices) {
		// Passes indices != null as the flag, so a null indices array leaves the axes free.
		return new ScatterplotChromosomeGeneratorFitAreaIntelligentMutation(
				fitness, data.getInputDataVectors(), indices != null, indices);
	}

}
