package org.norrerix.visualizations.evolution.scatterplot.regre.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosome;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * Fitness function inspired from Saidl et al. (Semantics-Preserving Visual
 * Abstraction). For each target attribute, the inverse of the output size is
 * multiplied by the exponential of the model similarity minus one; the values
 * are averaged without weights over all target attributes and scaled by the
 * inverse of the covered input size.
 */
public class SaidlFitnessInverseExpGeneralized extends
		SaidlFitnessLogInterestingnessGeneralized {

	/**
	 * Creates a new Saidl-like fitness function for the given models and data
	 * set.
	 */
	public SaidlFitnessInverseExpGeneralized(ModelSource[] models,
			DataSource data) {
		super(models, data);
	}

	/**
	 * Calculates the fitness value of this actual fitness function. Called by
	 * getFitness().
	 * 
	 * @param indices
	 *            Indices of the dimensions for which separate fitness functions
	 *            are to be calculated.
	 * @param starts
	 *            Start of interval in x-axis
	 * @param lengths
	 *            Length of interval in x-axis.
	 * @param others
	 *            "Other" genes.
	 * @param t
	 *            Additional mapping value.
	 */
	public double getFitness(int[] indices, double[] starts,
			double[] lengths, double[] others, ReversibleTransformation t) {
		// Geometric mean of the interval lengths, e.g. 0.25 and 1 give 0.5.
		double length = 1;
		for (int i = 0; i < lengths.length; i++) {
			length *= lengths[i];
		}
		length = Math.pow(length, 1 / (double) (lengths.length));
		// calculate responses
		double[][][] responses = getResponses(indices, starts, lengths, others,
				t);
		double[][] avgResponses = FitnessTools.getAvgResponses(responses);
		// calculate similarity
		double res = 0;
		for (int i = 0; i < yr.length; i++) {
			// Per output, the inverse y size times exp(similarity) - 1. Zero similarity makes the
			// term zero.
			res += (1 / getYSize(responses, avgResponses, i, indices.length))
					* (Math.exp(getSimilarity(responses, avgResponses, i)) - 1);
			
			System.out.println((1 / getYSize(responses, avgResponses, i, indices.length))
					+ " " + (Math.exp(getSimilarity(responses, avgResponses, i)) - 1)+" "+(1/length));
		}
		res /= yr.length;
		// Negated and divided by length, so the result is never positive, and wider ranges move it
		// toward zero. An average of 2 with length 0.5 gives -4.
		res = -res * (1 / length);
		// NaN, e.g. an infinite inverse size times a zero similarity term, is mapped to the lowest
		// possible fitness.
		if (Double.isNaN(res)) {
			return Double.NEGATIVE_INFINITY;
		}
		return res;
	}

	/**
	 * Creates a log entry for manual inspection of fitness calculation.
	 */
	public String createLog(ScatterplotChromosome c) {
		StringBuilder sb = new StringBuilder();
		sb.append("----------\n");
		sb.append(this.getClass().getName());
		sb.append("\nfor: " + c);
		sb.append("\n\n");
		sb.append("result: " + getFitness(c));
		try {
			ScatterplotVisualization vis = (ScatterplotVisualization) c
					.getPhenotype();
			vis.setOutputPrecision(OUTPUT_PRECISION);
			int xIndex = vis.getxAxisAttributeIndex();
			int yIndex = vis.getyAxisAttributeIndex();
			double xLower = vis.getxAxisRangeLower();
			double yLower = vis.getyAxisRangeLower();
			// Rebuilds gene-space starts and lengths from the visualization ranges. With xl 0 and
			// xr 10, a range of 2 to 6 gives start 0.2 and length 0.4.
			int[] indices = new int[] { xIndex };
			double[] lengths = new double[] { (vis.getxAxisRangeUpper() - xLower)
					/ xr[xIndex] };
			double[] starts = new double[] { (xLower - xl[xIndex]) / xr[xIndex] };
			// A y index of -1 means a single input axis, so only x is used.
			if (yIndex != -1) {
				indices = new int[] { indices[0], yIndex };
				lengths = new double[] {
						lengths[0],
						(vis.getyAxisRangeUpper() - vis.getyAxisRangeLower())
								/ xr[yIndex] };
				starts = new double[] { starts[0],
						(yLower - xl[yIndex]) / xr[yIndex] };
			}
			double length = 1;
			sb.append("\n\nlengths:");
			for (int i = 0; i < lengths.length; i++) {
				sb.append("\n. (" + i + ") " + lengths[i]);
				length *= lengths[i];
			}
			length = Math.pow(length, 1 / (double) (lengths.length));
			// Reports the inverse geometric mean, the factor applied by getFitness.
			length = 1 / length;
			sb.append("\n  total: " + length);
			double res = 0;
			sb.append("\n");
			for (int i = 0; i < yr.length; i++) {
			}
			res /= yr.length;
			sb.append("\n total: " + (-res));
		} catch (Exception ex) {
			sb.append("\nException: " + ex.toString());
		}
		sb.append("\n");
		return sb.toString();
	}

}
