package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.irregularities.ScatterplotChromosomeBoundedGenerator;

/**
 * Generates scatterplots that span the whole data area, mutated by copying data rows.
 */
public class ScatterplotChromosomeGeneratorFitAreaIntelligentMutation extends ScatterplotChromosomeBoundedGenerator {

	public ScatterplotChromosomeGeneratorFitAreaIntelligentMutation(FitnessFunction fitness, double[][] inputs,
			boolean singleInput, int[] indices) {
		super(fitness, inputs, singleInput, indices);
	}

}
