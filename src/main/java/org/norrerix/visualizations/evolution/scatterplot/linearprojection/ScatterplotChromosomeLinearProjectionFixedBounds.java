package org.norrerix.visualizations.evolution.scatterplot.linearprojection;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.DistanceMeasurable;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.evolution.scatterplot.alternative.ScatterplotChromosomeFixedBounds;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.tools.transformation.LinearTransformation;

/**
 * Chromosome for scatterplots, consisting of multi-sets of x and y input values
 * as well as the projection matrix.
 */
public class ScatterplotChromosomeLinearProjectionFixedBounds extends
		ScatterplotChromosomeFixedBounds {
	/**
	 * Raw projection genes. Rows are normalized only in the copy made by setProjection, so
	 * mutation and crossover work on the unnormalized values.
	 */
	protected double[][] projection;
	protected double[][] inputs;
	/**
	 * Built by setProjection from the row-normalized projection and rebuilt whenever the
	 * projection genes change.
	 */
	protected LinearTransformation t;

	/**
	 * Creates a new chromosome with random genes and the provided values.
	 */
	public ScatterplotChromosomeLinearProjectionFixedBounds(
			FitnessFunction fitness, double[] others, boolean singleInput,
			double[][] projection, double[][] inputs) {
		// One axis index for a single input, otherwise two. They are set to 0 and 1 below, so the
		// first inputs of the projected space are plotted.
		super(fitness, new int[singleInput ? 1 : 2], others, true, null);
		this.projection = projection;
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		this.inputs = inputs;
		setProjection();
	}

	/**
	 * Creates a new chromosome with random genes and the provided values.
	 */
	public ScatterplotChromosomeLinearProjectionFixedBounds(
			FitnessFunction fitness, int[] indices, double[] others,
			double[][] inputs) {
		super(fitness, indices, others, true, null);
		// Identity projection. Every row already sums to 1, so normalization leaves it unchanged.
		projection = new double[others.length][others.length];
		for (int i = 0; i < projection.length; i++) {
			projection[i][i] = 1;
		}
		this.inputs = inputs;
		setProjection();
	}

	/**
	 * Creates a new chromosome with random genes and the provided values.
	 */
	public ScatterplotChromosomeLinearProjectionFixedBounds(
			FitnessFunction fitness, int[] indices, double[] others,
			boolean fixedIndices, double[][] projection, double[][] inputs) {
		super(fitness, indices, others, fixedIndices, null);
		this.projection = projection;
		this.inputs = inputs;
		setProjection();
	}

	/**
	 * Creates a new chromosome with random genes and the provided values.
	 */
	public ScatterplotChromosomeLinearProjectionFixedBounds(
			FitnessFunction fitness, int[] indices, double[] others,
			double[][] projection, double[][] inputs) {
		super(fitness, indices, others, true, null);
		this.projection = projection;
		this.inputs = inputs;
		setProjection();
	}

	/**
	 * Creates a new chromosome with empty input values. Must not be used when a
	 * fitness function is required!
	 */
	protected ScatterplotChromosomeLinearProjectionFixedBounds(int[] indices,
			double[] others, double[][] projection, double[][] inputs) {
		// No fitness function and non-fixed indices. copy() uses this and then restores the
		// fitness fields and fixedIndices itself.
		super(null, indices, others, false, null);
		this.projection = projection;
		this.inputs = inputs;
		setProjection();
	}

	/**
	 * Compares this chromosome to another.
	 */
	public int compareTo(Chromosome o) {
		// A superclass result of Integer.MIN_VALUE is passed on without adding projection terms.
		int result = super.compareTo(o);
		if (result == Integer.MIN_VALUE)
			return result;
		// Chromosomes of other types are ordered by the superclass genes only.
		if (!(o instanceof ScatterplotChromosomeLinearProjectionFixedBounds))
			return result;
		ScatterplotChromosomeLinearProjectionFixedBounds ch = (ScatterplotChromosomeLinearProjectionFixedBounds) o;
		// scaling; the powers of two stop at 2^30, so the result stays a non-negative int
		int t = (int) Math.pow(2, starts.length + lengths.length + others.length
				+ (fixedIndices ? 0 : indices.length));
		for (int i = 0; i < projection.length; i++) {
			for (int j = 0; j < projection[i].length; j++) {
				// Assumes the other projection has at least the same shape.
				if (projection[i][j] > ch.projection[i][j]) {
					result |= t;
				}
				if (t < 1 << 30) {
					t *= 2;
				}
			}
		}
		return result;
	}

	/**
	 * Calculates a distance measure for a given chromosome.
	 * 
	 * @param o
	 *            The other chromosome.
	 */
	public double weightedDistanceTo(DistanceMeasurable o) {
		double result = super.weightedDistanceTo(o);
		if (!(o instanceof ScatterplotChromosomeLinearProjectionFixedBounds)) {
			// Against other types, each entry is measured against 1, as if the other projection
			// were all ones.
			for (int i = 0; i < projection.length; i++) {
				for (int j = 0; j < projection[i].length; j++) {
					result += dist(projection[i][j], 1);
				}
			}
			return result;
		}
		ScatterplotChromosomeLinearProjectionFixedBounds cp = (ScatterplotChromosomeLinearProjectionFixedBounds) o;
		for (int i = 0; i < projection.length; i++) {
			for (int j = 0; j < projection[i].length; j++) {
				result += dist(projection[i][j], cp.projection[i][j]);
			}
		}
		return result;
	}

	/**
	 * Mutates this chromosome's gene with the given probability.
	 */
	public void mutate(double probability) {
		// Superclass genes are mutated first. Each projection entry is then replaced independently
		// with the given probability.
		super.mutate(probability);
		// mutate projection
		boolean mutated = false;
		for (int i = 0; i < projection.length; i++) {
			for (int j = 0; j < projection[i].length; j++) {
				if (Random.getInstance().nextDouble() < probability) {
					projection[i][j] = Random.getInstance().nextDouble();
					mutated = true;
				}
			}
		}
		// Fitness is reset and t and bounds are rebuilt only when at least one entry changed.
		if (mutated) {
			resetFitness();
			setProjection();
		}
	}

	/**
	 * Crosses over this chromosome's genes with the ones of another
	 * chromosome. The other chromosome has to be of the same type to perform
	 * this operation.
	 * 
	 * @param other
	 *            The other chromosome. Has to be of the same type.
	 */
	public void cross(Chromosome other) {
		// Checked before super.cross, so a mismatched partner leaves this chromosome unchanged.
		if (!(other instanceof ScatterplotChromosomeLinearProjectionFixedBounds)) {
			throw new RuntimeException("Cannot perform crossover.");
		}
		super.cross(other);
		// calculate mean projection
		ScatterplotChromosomeLinearProjectionFixedBounds o = (ScatterplotChromosomeLinearProjectionFixedBounds) other;
		// Element-wise mean of both projections, e.g. 0.2 and 0.6 become 0.4.
		for (int i = 0; i < projection.length; i++) {
			for (int j = 0; j < projection[i].length; j++) {
				projection[i][j] += o.projection[i][j];
				projection[i][j] /= 2;
			}
		}
		setProjection();
	}

	/**
	 * Creates a copy of this chromosome.
	 */
	public ScatterplotChromosomeFixedBounds copy() {
		int[] nIndices = new int[indices.length];
		double[] nStarts = new double[starts.length];
		double[] nLengths = new double[lengths.length];
		double[] nOthers = new double[others.length];
		// The copy is square with side projection.length, so rows longer than that cannot be
		// copied.
		double[][] nProjection = new double[projection.length][projection.length];
		System.arraycopy(indices, 0, nIndices, 0, indices.length);
		System.arraycopy(starts, 0, nStarts, 0, starts.length);
		System.arraycopy(lengths, 0, nLengths, 0, lengths.length);
		System.arraycopy(others, 0, nOthers, 0, others.length);
		for (int i = 0; i < projection.length; i++) {
			System.arraycopy(projection[i], 0, nProjection[i], 0,
					projection[i].length);
		}
		// The input data array is passed on as is, so both chromosomes refer to the same data
		// array.
		ScatterplotChromosomeLinearProjectionFixedBounds res = new ScatterplotChromosomeLinearProjectionFixedBounds(
				nIndices, nOthers, nProjection, inputs);
		// Copying the cached fitness and the function lets the copy skip re-evaluation.
		res.fixedIndices = this.fixedIndices;
		res.fitness = this.fitness;
		res.fitnessFunction = this.fitnessFunction;
		return res;
	}

	/**
	 * Returns the phenotype of this chromosome, as defined by decoding the
	 * genotype. This may not be what you expect! The mapping can be costly.
	 */
	public Object getPhenotype() {
		ScatterplotVisualization visualization = (ScatterplotVisualization) super
				.getPhenotype();
		// Attaches the current projection, so the plot shows projected coordinates.
		visualization.setTransformation(t);
		return visualization;
	}

	public String toString() {
		StringBuilder res = new StringBuilder();
		// "P" marks this type, then the superclass string, then the raw projection rows in
		// brackets.
		res.append("P");
		res.append(super.toString());
		res.append("[");
		for (int i = 0; i < projection.length; i++) {
			res.append(Arrays.toString(projection[i]));
		}
		res.append("]");
		return res.toString();
	}

	/**
	 * Normalizes every row to sum 1, e.g. [1, 3] becomes [0.25, 0.75]. A row summing to 0 yields
	 * infinite or NaN weights.
	 */
	protected void setProjection() {
		try {
			// normalize projection
			double[][] proj = new double[projection.length][projection.length];
			for (int i = 0; i < proj.length; i++) {
				double sum = 0;
				for (int j = 0; j < proj[i].length; j++) {
					// Works on a copy so the raw genes keep their unnormalized values.
					proj[i][j] = projection[i][j];
					sum += proj[i][j];
				}
				for (int j = 0; j < proj[i].length; j++) {
					proj[i][j] /= sum;
				}
			}
			t = new LinearTransformation(proj);
			// Bounds are derived from all inputs after projection, so they follow every projection
			// change.
			bounds = new ScatterplotChromosomeBoundsHolder(
					t.transformForwards(inputs));

		} catch (Exception ex) {
			// On failure the exception is only printed. Fields not yet reassigned keep their
			// previous values, or null before the first success.
			ex.printStackTrace();
		}
	}
}
