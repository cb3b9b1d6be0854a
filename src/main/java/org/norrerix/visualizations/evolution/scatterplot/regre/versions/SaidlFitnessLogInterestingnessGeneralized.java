package org.norrerix.visualizations.evolution.scatterplot.regre.versions;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosome;
import org.norrerix.visualizations.evolution.scatterplot.classification.LoggableFitness;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.math.Arrays;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * The fitness function works in cases of two-dimensional visualizations (two axes assigned to attributes) and one-dimensional (output as y). Generalized to arbitrary number of dimensions.
 * 
 * 
 */
@SuppressWarnings("unchecked")
public class SaidlFitnessLogInterestingnessGeneralized implements FitnessFunction, LoggableFitness<ScatterplotChromosome> {
	/** lower bounds of input attributes */
	protected double[] xl;
	/** ranges of input attributes */
	protected double[] xr;
	/** lower bounds of output attributes (usually 0) */
	protected double[] yl;
	/** ranges of output attributes (usually 1) */
	protected double[] yr;
	/** base models for the data */
	protected ModelSource[] models;
	/** number of measurement points per displayed dimension */
	protected static int OUTPUT_PRECISION = 20;

	/**
	 * @param models base models
	 * @param data data used to determine the attribute bounds and ranges
	 */
	public SaidlFitnessLogInterestingnessGeneralized(ModelSource[] models, DataSource data) {
		// The constructor reads the per-attribute lower bounds and ranges once from the data.
		// Input ranges later divide the axis bounds, and output ranges divide model spreads.
		this.models = models;
		xl = Arrays.getLowerInputs(data.getInputDataVectors());
		xr = Arrays.getInputRanges(data.getInputDataVectors());
		yl = Arrays.getLowerInputs(data.getOutputDataVectors());
		yr = Arrays.getInputRanges(data.getOutputDataVectors());
	}

	@Override
	public double getFitness(Chromosome c) {
		// Any exception, such as a failed cast or an attribute index outside xl/xr, gives the
		// lowest possible fitness instead of propagating.
		try {
			ScatterplotVisualization vis = (ScatterplotVisualization) c.getPhenotype();
			// Computing fitness also sets the visualization's own output precision to 20.
			vis.setOutputPrecision(OUTPUT_PRECISION);
			int xIndex = vis.getxAxisAttributeIndex(), yIndex = vis.getyAxisAttributeIndex();
			double xLower = vis.getxAxisRangeLower(), yLower = vis.getyAxisRangeLower();
			int[] indices = { xIndex };
			// Axis bounds are normalized to the attribute's data range. For example, xl = 0, xr =
			// 10 and an axis from 2 to 7 give start 0.2 and length 0.5.
			double[] lengths = { (vis.getxAxisRangeUpper() - xLower) / xr[xIndex] };
			double[] starts = { (xLower - xl[xIndex]) / xr[xIndex] };

			// A yIndex of -1 means the y-axis shows the output, so only one input dimension is
			// sampled.
			if (yIndex != -1) {
				indices = new int[] { indices[0], yIndex };
				// Placing the same attribute on both axes is rejected outright.
				if (indices[0] == indices[1]) {
					return Double.NEGATIVE_INFINITY;
				}
				// Here the y-axis holds an input attribute, so it is normalized by the input
				// ranges xr, not yr.
				lengths = new double[] { lengths[0], (vis.getyAxisRangeUpper() - vis.getyAxisRangeLower()) / xr[yIndex] };
				starts = new double[] { starts[0], (yLower - xl[yIndex]) / xr[yIndex] };
			}

			return getFitness(indices, starts, lengths, vis.getInputsSetting(), vis.getTransformation());
		} catch (Exception e) {
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * This flag is static, so it applies to every instance. It switches getYSize between averaging
	 * and multiplying the per-dimension differences.
	 */
	public static boolean MULTIPLY_DIRECTIONS = false;

	/**
	 * For each grid point, this takes the absolute output difference to the point offset by
	 * OUTPUT_PRECISION^j along dimension j: 1 for j = 0 and 20 for j = 1. A point first along some
	 * dimension has no such neighbour and scores 0. The result is the mean over all points.
	 */
	protected double getYSize(double[][][] responses, double[][] avgResponses, int output, int numDim) {
		double res = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			double tmpRes = !MULTIPLY_DIRECTIONS ? 0d : 1d;
			for (int j = 0; j < numDim; j++) {
				try {
					if (i / (int) Math.pow(OUTPUT_PRECISION, j) % OUTPUT_PRECISION == 0) {
						tmpRes = 0;
						break;
					}
					if (!MULTIPLY_DIRECTIONS) {
						tmpRes += Math.abs(avgResponses[i][output] - avgResponses[i - (int) Math.pow(OUTPUT_PRECISION, j)][output]);
					} else {
						tmpRes *= Math.abs(avgResponses[i][output] - avgResponses[i - (int) Math.pow(OUTPUT_PRECISION, j)][output]);
					}
				} catch (ArrayIndexOutOfBoundsException ex) {
					break;
				}
			}
			if (!MULTIPLY_DIRECTIONS) {
				tmpRes /= numDim;
			} else {
				tmpRes = Math.pow(tmpRes, 1d / numDim);
			}
			res += tmpRes;
		}
		res /= avgResponses.length;
		return res;
	}

	/**
	 * This sums, over all points, the spread (max minus min) of the model responses of the output
	 * divided by yr[output], and returns point count divided by that sum. Larger model agreement
	 * gives a higher value. Zero spread everywhere gives positive infinity.
	 */
	protected double getSimilarity(double[][][] responses, double[][] avgResponses, int output) {
		double[] values = new double[responses.length];

		double p = 0d;
		for (int i = 0; i < avgResponses.length; i++) {
			for (int j = 0; j < responses.length; j++) {
				values[j] = responses[j][i][output];
			}
			// Sorting only serves to read the minimum and maximum.
			java.util.Arrays.sort(values);
			p += (values[values.length - 1] - values[0]) / yr[output];
		}
		return avgResponses.length / p;
	}

	protected double getFitness(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) {
		// The geometric mean of the normalized lengths: 0.5 and 0.2 give sqrt(0.1) ≈ 0.316.
		double length = 1d;
		for (int i = 0; i < lengths.length; i++) {
			length *= lengths[i];
		}
		/*
		 * TODO - verify the length.
		 */
		length = Math.pow(length, 1d / lengths.length);

		double[][][] responses = getResponses(indices, starts, lengths, others, t);

		double[][] avgResponses = FitnessTools.getAvgResponses(responses);

		double res = 0d;

		// For each output, log(1 + response change) times model agreement is averaged, then scaled
		// by log(1 + visible length).
		for (int i = 0; i < yr.length; i++) {
			res += (Math.log(getYSize(responses, avgResponses, i, indices.length) + 1d))
					* (getSimilarity(responses, avgResponses, i));
		}
		res /= yr.length;
		return res * Math.log(length + 1d);
	}

	/**
	 * This maps the normalized starts and lengths back to attribute units and builds a grid of
	 * OUTPUT_PRECISION points per displayed dimension. Attributes that are not displayed take the
	 * values in others.
	 */
	protected double[][] getInputs(int[] indices, double[] startsN, double[] lengthsN, double[] others, ReversibleTransformation t) {
		int[] mask = new int[indices.length];
		double[] starts = new double[startsN.length], lengths = new double[lengthsN.length];
		for (int i = 0; i < starts.length; i++) {
			starts[i] = startsN[i] * xr[indices[i]] + xl[indices[i]];
			lengths[i] = lengthsN[i] * xr[indices[i]];
		}

		// The grid has OUTPUT_PRECISION^n rows: 20 for one displayed dimension, 400 for two.
		double[][] inputs = new double[(int) Math.pow(OUTPUT_PRECISION, indices.length)][others.length];
		double[] steps = new double[lengths.length];
		for (int i = 0; i < steps.length; i++) {
			// Dividing by OUTPUT_PRECISION - 1 makes the grid include both ends. A length of 19
			// gives steps of 1.
			steps[i] = lengths[i] / (OUTPUT_PRECISION - 1);
		}
		// Starting at -1 makes the first increment yield the all-zero point.
		mask[0] = -1;
		int k = 0;
		for (int i = 0; i < inputs.length; i++) {
			// Odometer counter: a digit reaching OUTPUT_PRECISION resets to 0 and carries into the
			// next. With two dimensions, (19,0) is followed by (0,1).
			do {
				if (k > 0) {
					mask[k - 1] = 0;
				}
				mask[k]++;
			} while (mask[k++] >= OUTPUT_PRECISION);
			k = 0;
			// Fixed values are copied first, then the displayed attributes are overwritten.
			System.arraycopy(others, 0, inputs[i], 0, others.length);
			for (int j = 0; j < indices.length; j++) {
				inputs[i][indices[j]] = starts[j] + mask[j] * steps[j];
			}
		}
		if (t == null) {
			return inputs;
		}
		return t.transformBackwards(inputs);
	}

	/**
	 * responses [model's index] [measurement point] [output index]
	 * 
	 * @param indices
	 * @param starts
	 * @param lengths
	 * @param others
	 * @param t
	 * @return
	 */
	protected double[][][] getResponses(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) {
		/*
		 * [model] [measurement point] [output]
		 */
		double[][][] responses = new double[models.length][][];

		/*
		 * inputs [measurement point's number] [dimension's index]
		 */
		double[][] inputs = getInputs(indices, starts, lengths, others, t);

		for (int i = 0; i < responses.length; i++) {
			responses[i] = models[i].getModelResponses(inputs);
		}
		return responses;
	}

	@Override
	public String createLog(ScatterplotChromosome c) {
		StringBuilder sb = new StringBuilder();
		sb.append("----------\n");
		sb.append(getClass().getName());
		sb.append("\nfor: " + c);
		sb.append("\n\n");
		// The full fitness is logged first. The steps below log only the lengths and their
		// geometric mean. Exceptions are appended to the log instead of thrown.
		sb.append("result: " + getFitness(c));
		try {
			ScatterplotVisualization vis = (ScatterplotVisualization) c.getPhenotype();
			vis.setOutputPrecision(OUTPUT_PRECISION);
			int xIndex = vis.getxAxisAttributeIndex(), yIndex = vis.getyAxisAttributeIndex();
			double xLower = vis.getxAxisRangeLower(), yLower = vis.getyAxisRangeLower();
			int[] indices = { xIndex };
			double[] lengths = { (vis.getxAxisRangeUpper() - xLower) / xr[xIndex] };
			double[] starts = { (xLower - xl[xIndex]) / xr[xIndex] };

			if (yIndex != -1) {
				indices = new int[] { indices[0], yIndex };
				lengths = new double[] { lengths[0], (vis.getyAxisRangeUpper() - vis.getyAxisRangeLower()) / xr[yIndex] };
				starts = new double[] { starts[0], (yLower - xl[yIndex]) / xr[yIndex] };
			}

			double length = 1d;

			sb.append("\n\nlengths:");
			for (int i = 0; i < lengths.length; i++) {
				sb.append("\n. (" + i + ") " + lengths[i]);
				length *= lengths[i];
			}
			length = Math.pow(length, 1d / lengths.length);
			sb.append("\n  total: " + length);

			double res = 0d;

			sb.append("\n");
			for (int i = 0; i < yr.length; i++) {

			}
			res /= yr.length;
			sb.append("\n total: " + res);
		} catch (Exception ex) {
			sb.append("\nException: " + ex.toString());
		}
		sb.append("\n");
		return sb.toString();
	}
}
