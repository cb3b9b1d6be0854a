/*
 * An evolution variant that differs only in the chromosome generator it builds. getGenerator seeds
 * ScatterplotChromosomeGeneratorFitArea with the data's input vectors.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;
import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.scatter.sources.DataSource;

public class VisualizationEvolutionFitAreaGeneration extends
		VisualizationEvolution {

	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness, DataSource data, int[] indices) {
		// The third argument is true exactly when fixed axis indices are supplied.
		return new ScatterplotChromosomeGeneratorFitArea(
				fitness, data.getInputDataVectors(), indices != null, indices);
	}

}
