/*
 * Generates chromosomes by taking the result of generateLarge and wrapping it as a
 * ScatterplotChromosomeFixedBounds. Its starts and lengths are kept as generated and never mutated
 * afterwards.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;

public class ScatterplotChromosomeGeneratorFixedBounds extends
		ScatterplotChromosomeGenerator {

	public ScatterplotChromosomeGeneratorFixedBounds(FitnessFunction fitness,
			double[][] inputs, boolean singleInput, int[] indices) {
		super(fitness, inputs, singleInput, indices);
	}
	
	@Override
	public Chromosome generate() {
		return new ScatterplotChromosomeFixedBounds(fitness, (ScatterplotChromosomeBase) generateLarge(), bounds);
	}

}
