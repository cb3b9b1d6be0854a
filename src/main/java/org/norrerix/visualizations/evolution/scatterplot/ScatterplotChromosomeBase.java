package org.norrerix.visualizations.evolution.scatterplot;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.DistanceMeasurable;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * Genes of a scatterplot: the attribute of each axis, each axis's start and length, normalised
 * to the attribute's bounds (0 is the lower bound, 1 the whole range), and the values of all
 * inputs (others), of which those on an axis are ignored.
 */
public class ScatterplotChromosomeBase extends ScatterplotChromosome {

	/**
	 * Shortest normalised axis length.
	 */
	public static double MIN_LENGTH = 0.05;

	/**
	 * Attribute index of each axis. One index: x is an input and y shows the output.
	 */
	protected int[] indices;
	protected double[] starts;
	protected double[] lengths;
	public double[] others;
	/**
	 * When true, indices are never mutated or crossed.
	 */
	public boolean fixedIndices;
	/**
	 * Bounds the normalised genes refer to; null means lower bound 0 and range 1.
	 */
	protected ScatterplotChromosomeBoundsHolder bounds;

	/**
	 * Genes of the given scatterplot, with fixed indices. Bounds come from its first data source;
	 * an automatic (NaN) axis range becomes the whole range.
	 */
	public ScatterplotChromosomeBase(ScatterplotVisualization vis) {
		this(null, vis.getyAxisAttributeIndex() == -1 ? new int[] { vis.getxAxisAttributeIndex() }
				: new int[] { vis.getxAxisAttributeIndex(), vis.getyAxisAttributeIndex() }, null, null,
				vis.getInputsSetting(), true, vis.getSource() == null ? null
						: new ScatterplotChromosomeBoundsHolder(vis.getSource().getDataSource(0).getInputDataVectors()));
		double[][] ranges = { { vis.getxAxisRangeLower(), vis.getxAxisRangeUpper() },
				{ vis.getyAxisRangeLower(), vis.getyAxisRangeUpper() } };
		starts = new double[indices.length];
		lengths = new double[indices.length];
		for (int i = 0; i < indices.length; i++) {
			starts[i] = Double.isNaN(ranges[i][0]) ? 0 : (ranges[i][0] - lower(indices[i])) / range(indices[i]);
			lengths[i] = (Double.isNaN(ranges[i][1]) ? 1 : (ranges[i][1] - lower(indices[i])) / range(indices[i])) - starts[i];
		}
	}

	public ScatterplotChromosomeBase(FitnessFunction fitness, int[] indices, double[] starts, double[] lengths,
			double[] others, boolean fixedIndices, ScatterplotChromosomeBoundsHolder bounds) {
		this(indices, starts, lengths, others, fixedIndices, bounds);
		this.fitnessFunction = fitness;
	}

	protected ScatterplotChromosomeBase(int[] indices, double[] starts, double[] lengths, double[] others,
			boolean fixedIndices, ScatterplotChromosomeBoundsHolder bounds) {
		this.indices = indices;
		this.starts = starts;
		this.lengths = lengths;
		this.others = others;
		this.fixedIndices = fixedIndices;
		this.bounds = bounds;
	}

	private double lower(int attribute) {
		return bounds == null ? 0 : bounds.getLower(attribute);
	}

	private double range(int attribute) {
		return bounds == null ? 1 : bounds.getRange(attribute);
	}

	public int[] getIndices() {
		return indices;
	}

	public double[] getStarts() {
		return starts;
	}

	@Override
	public double[] getAxesLengths() {
		return lengths;
	}

	public double[] getOthers() {
		return others;
	}

	public double[] getStartsDenormalized() {
		double[] res = new double[starts.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = lower(indices[i]) + starts[i] * range(indices[i]);
		}
		return res;
	}

	public double[] getAxesLengthsDenormalized() {
		double[] res = new double[lengths.length];
		for (int i = 0; i < res.length; i++) {
			res[i] = lengths[i] * range(indices[i]);
		}
		return res;
	}

	/**
	 * The transformation of the phenotype, which subclasses with a projection attach.
	 */
	public ReversibleTransformation getTransformation() {
		Object p = getPhenotype();
		return p == null ? null : ((ScatterplotVisualization) p).getTransformation();
	}

	/**
	 * A new scatterplot without source: axis attributes, denormalised axis ranges (y shows the
	 * output for one index) and the inputs setting.
	 */
	@Override
	public Object getPhenotype() {
		double[] s = getStartsDenormalized(), l = getAxesLengthsDenormalized();
		ScatterplotVisualization res = new ScatterplotVisualization();
		res.setxAxisAttributeIndex(indices[0]);
		res.setxAxisRangeLower(s[0]);
		res.setxAxisRangeUpper(s[0] + l[0]);
		if (indices.length > 1) {
			res.setyAxisAttributeIndex(indices[1]);
			res.setyAxisRangeLower(s[1]);
			res.setyAxisRangeUpper(s[1] + l[1]);
		} else {
			res.setyAxisAttributeIndex(-1);
		}
		res.setInputsSetting(others);
		return res;
	}

	/**
	 * Each gene changes with the given probability: an index to any attribute (unless fixed), a
	 * start or length by a normal step (then kept inside [0, 1] with a length of at least
	 * MIN_LENGTH), an input value by a normal step relative to its attribute's range, kept inside
	 * the attribute's bounds.
	 */
	@Override
	public void mutate(double probability) {
		Random r = Random.getInstance();
		boolean mutated = false;
		for (int i = 0; i < indices.length; i++) {
			if (!fixedIndices && r.nextDouble() < probability) {
				indices[i] = mutation(others.length);
				mutated = true;
			}
			if (r.nextDouble() < probability) {
				starts[i] = mutation(starts[i]);
				mutated = true;
			}
			if (r.nextDouble() < probability) {
				lengths[i] = mutation(lengths[i]);
				mutated = true;
			}
			lengths[i] = Math.min(1, Math.max(MIN_LENGTH, lengths[i]));
			starts[i] = Math.min(1 - lengths[i], Math.max(0, starts[i]));
		}
		for (int k = 0; k < others.length; k++) {
			// A constant attribute has range 0 and keeps its value.
			if (range(k) > 0 && r.nextDouble() < probability) {
				others[k] = lower(k) + range(k) * Math.min(1, Math.max(0, mutation((others[k] - lower(k)) / range(k))));
				mutated = true;
			}
		}
		if (mutated) {
			resetFitness();
		}
	}

	/**
	 * Uniform crossover: each axis (index only when neither has fixed indices, start, length) and
	 * each input value is swapped with probability 0.5. Both fitnesses are reset.
	 */
	@Override
	public void cross(Chromosome other) {
		if (!(other instanceof ScatterplotChromosomeBase)) {
			throw new Chromosome.CrossoverException("Incompatible individuals.");
		}
		ScatterplotChromosomeBase o = (ScatterplotChromosomeBase) other;
		if (o.indices.length != indices.length || o.others.length != others.length) {
			throw new Chromosome.CrossoverException("Incompatible individuals.");
		}
		Random r = Random.getInstance();
		for (int i = 0; i < indices.length; i++) {
			if (r.nextBoolean()) {
				if (!fixedIndices && !o.fixedIndices) {
					int t = indices[i];
					indices[i] = o.indices[i];
					o.indices[i] = t;
				}
				swap(starts, o.starts, i);
				swap(lengths, o.lengths, i);
			}
		}
		for (int k = 0; k < others.length; k++) {
			if (r.nextBoolean()) {
				swap(others, o.others, k);
			}
		}
		resetFitness();
		o.resetFitness();
	}

	private static void swap(double[] a, double[] b, int i) {
		double t = a[i];
		a[i] = b[i];
		b[i] = t;
	}

	/**
	 * Copies the genes, carries the cached fitness and shares the fitness function and bounds.
	 */
	@Override
	public ScatterplotChromosomeBase copy() {
		ScatterplotChromosomeBase res = new ScatterplotChromosomeBase(fitnessFunction, indices.clone(), starts.clone(),
				lengths.clone(), others.clone(), fixedIndices, bounds);
		res.fitness = fitness;
		return res;
	}

	/**
	 * The fitness comparison, then for equal fitness one binary digit per gene in which this is
	 * greater (indices when not fixed, starts, lengths, others; digit k weighs 2^k). Another type
	 * or shape gives Integer.MIN_VALUE.
	 */
	@Override
	public int compareTo(Chromosome o) {
		int res = super.compareTo(o);
		if (res == Integer.MIN_VALUE) {
			return res;
		}
		if (!(o instanceof ScatterplotChromosomeBase)) {
			return Integer.MIN_VALUE;
		}
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) o;
		if (c.indices.length != indices.length || c.starts.length != starts.length
				|| c.lengths.length != lengths.length || c.others.length != others.length) {
			return Integer.MIN_VALUE;
		}
		int k = 0;
		if (!fixedIndices) {
			for (int i = 0; i < indices.length; i++, k++) {
				if (indices[i] > c.indices[i]) {
					res += (int) Math.pow(2, k);
				}
			}
		}
		for (double[][] genes : new double[][][] { { starts, c.starts }, { lengths, c.lengths }, { others, c.others } }) {
			for (int i = 0; i < genes[0].length; i++, k++) {
				if (genes[0][i] > genes[1][i]) {
					res += (int) Math.pow(2, k);
				}
			}
		}
		return res;
	}

	/**
	 * 1 per axis on another attribute, plus the squared differences of starts and lengths and of
	 * the normalised values of inputs on no axis of either. Another type or shape is infinitely
	 * far.
	 */
	@Override
	public double weightedDistanceTo(DistanceMeasurable o) {
		if (!(o instanceof ScatterplotChromosomeBase)) {
			return Double.POSITIVE_INFINITY;
		}
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) o;
		if (c.indices.length != indices.length || c.others.length != others.length) {
			return Double.POSITIVE_INFINITY;
		}
		double res = 0;
		boolean[] onAxis = new boolean[others.length];
		for (int i = 0; i < indices.length; i++) {
			res += indices[i] != c.indices[i] ? 1 : 0;
			res += dist(starts[i], c.starts[i]) + dist(lengths[i], c.lengths[i]);
			onAxis[indices[i]] = true;
			onAxis[c.indices[i]] = true;
		}
		for (int k = 0; k < others.length; k++) {
			if (!onAxis[k] && range(k) > 0) {
				res += dist((others[k] - lower(k)) / range(k), (c.others[k] - lower(k)) / range(k));
			}
		}
		return res;
	}

	@Override
	public String toString() {
		return Arrays.toString(indices) + Arrays.toString(starts) + Arrays.toString(lengths)
				+ Arrays.toString(others) + " f=" + fitness;
	}

}
