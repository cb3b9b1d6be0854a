package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;

/**
 * Creates random scatterplot chromosomes over a data sample.
 */
public class ScatterplotChromosomeGenerator {

	/**
	 * Attached to every chromosome.
	 */
	protected FitnessFunction fitness;
	protected double[][] inputs;
	/**
	 * One axis (x input, y output) when true, two input axes otherwise; used only without
	 * indices.
	 */
	protected boolean singleInput;
	/**
	 * Fixed axis attributes, or null for free ones.
	 */
	protected int[] indices;
	/**
	 * Bounds of the sample, shared by every chromosome.
	 */
	protected ScatterplotChromosomeBoundsHolder bounds;

	public ScatterplotChromosomeGenerator(FitnessFunction fitness, double[][] inputs, boolean singleInput, int[] indices) {
		this.fitness = fitness;
		this.inputs = inputs;
		this.singleInput = singleInput;
		this.indices = indices;
		this.bounds = new ScatterplotChromosomeBoundsHolder(inputs);
	}

	/**
	 * A chromosome with random axes: length in [MIN_LENGTH, 1], start in [0, 1 - length], the
	 * input values of a random sample row.
	 */
	public Chromosome generate() {
		return generate(false);
	}

	/**
	 * A chromosome whose axes span the whole data area (start 0, length 1).
	 */
	public Chromosome generateLarge() {
		return generate(true);
	}

	protected ScatterplotChromosomeBase generate(boolean large) {
		Random r = Random.getInstance();
		int[] ind = indices;
		if (ind == null) {
			int n = inputs[0].length;
			ind = new int[] { r.nextInt(n) };
			if (!singleInput) {
				// a second attribute, different from the first
				int y = r.nextInt(n - 1);
				ind = new int[] { ind[0], y < ind[0] ? y : y + 1 };
			}
		} else {
			ind = ind.clone();
		}
		double[] starts = new double[ind.length], lengths = new double[ind.length];
		for (int i = 0; i < ind.length; i++) {
			lengths[i] = large ? 1 : ScatterplotChromosomeBase.MIN_LENGTH + r.nextDouble() * (1 - ScatterplotChromosomeBase.MIN_LENGTH);
			starts[i] = large ? 0 : r.nextDouble() * (1 - lengths[i]);
		}
		return new ScatterplotChromosomeBase(fitness, ind, starts, lengths, inputs[r.nextInt(inputs.length)].clone(),
				indices != null, bounds);
	}

}
