/*
 * A scatterplot chromosome whose axis starts and lengths are never mutated. mutate changes only
 * the axis indices, unless they are fixed, and the other input values. copy rewraps the base copy
 * so that the copy keeps this type and the same bounds holder.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;

public class ScatterplotChromosomeFixedBounds extends ScatterplotChromosomeBase {

	public ScatterplotChromosomeFixedBounds(ScatterplotVisualization vis) {
		super(vis);
	}

	public ScatterplotChromosomeFixedBounds(FitnessFunction fitness,
			ScatterplotChromosomeBase b,
			ScatterplotChromosomeBoundsHolder bounds) {
		super(fitness, b.getIndices(), b.getStarts(), b.getAxesLengths(),
				b.getOthers(), b.fixedIndices, bounds);
	}

	public ScatterplotChromosomeFixedBounds(FitnessFunction fitness,
			int[] indices, double[] others, boolean fixedIndices,
			ScatterplotChromosomeBoundsHolder bounds) {
		// super receives zero-filled arrays. The fields are then replaced, so every axis starts at
		// 0 with length 1.
		super(fitness, indices, new double[indices.length], new double[indices.length], others, fixedIndices, bounds);
		this.starts = new double[indices.length];
		this.lengths = new double[indices.length];
		for (int i = 0; i < lengths.length; i++) {
			this.lengths[i] = 1;
		}
	}

	@Override
	public void mutate(double probability) {
		boolean mutated = false;
		if (!fixedIndices) {
			for (int i = 0; i < indices.length; i++) {
				if (Random.getInstance().nextDouble() < probability) {
					// Indices are not rechecked here. getFitness scores a duplicate first pair as
					// negative infinity.
					indices[i] = mutation(others.length - i);
					mutated = true;
				}
			}
		}			
		
		for (int i = 0; i < others.length; i++) {
			if (Random.getInstance().nextDouble() < probability) {
				others[i] = mutation(others[i]);
				mutated = true;
			}
		}
		
		// Fitness is reset when an index or an entry of others changed.
		if (mutated) {
			resetFitness();
		}
	}
	
	@Override
	public ScatterplotChromosomeFixedBounds copy() {
		// super.copy() must return a ScatterplotChromosomeBase. Its starts and lengths carry over
		// through the wrapping constructor.
		return new ScatterplotChromosomeFixedBounds(fitnessFunction, super.copy(), bounds);
	}

}
