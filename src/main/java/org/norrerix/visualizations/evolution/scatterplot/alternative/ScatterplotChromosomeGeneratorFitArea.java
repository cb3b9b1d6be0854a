/*
 * Adds no behaviour: its one constructor passes the fitness, sample, layout flag and fixed axes
 * unchanged to the superclass, which does all generation.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;

/**
 * Generates scatterplots that span the whole data area.
 */
public class ScatterplotChromosomeGeneratorFitArea extends ScatterplotChromosomeGeneratorFixedBounds {

	public ScatterplotChromosomeGeneratorFitArea(FitnessFunction fitness, double[][] inputs, boolean singleInput, int[] indices) {
		super(fitness, inputs, singleInput, indices);
	}

}
