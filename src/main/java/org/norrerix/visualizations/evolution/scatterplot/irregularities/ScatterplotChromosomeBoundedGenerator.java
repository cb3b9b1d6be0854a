/*
 * Builds each chromosome in two steps: a whole-area base (start 0, length 1 per axis) supplies the
 * axis attributes, a random sample row, the fixed flag and the shared bounds to the
 * intelligent-mutation type.
 */
package org.norrerix.visualizations.evolution.scatterplot.irregularities;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeGenerator;

/**
 * Generates chromosomes with fixed bounds (0-1) and intelligent mutation.
 */
public class ScatterplotChromosomeBoundedGenerator extends ScatterplotChromosomeGenerator {

	/**
	 * Also gives the chromosomes' mutation these inputs.
	 */
	public ScatterplotChromosomeBoundedGenerator(FitnessFunction fitness, double[][] inputs, boolean singleInput, int[] indices) {
		super(fitness, inputs, singleInput, indices);
		// Static field: constructing a later generator replaces this sample for all such
		// chromosomes.
		ScatterplotChromosomeFixedBoundsIntelligentMutation.inputs = inputs;
	}

	@Override
	public Chromosome generate() {
		ScatterplotChromosomeBase b = (ScatterplotChromosomeBase) generateLarge();
		return new ScatterplotChromosomeFixedBoundsIntelligentMutation(fitness, b.getIndices(), b.getOthers(), b.fixedIndices, bounds);
	}

}
