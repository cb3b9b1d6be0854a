package org.norrerix.visualizations.evolution.scatterplot.regre.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.AutoRangeConfidenceModelExp;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.ConfidenceModel;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * Modified fitness function from Saidl et al. (Semantics-Preserving Visual
 * Abstraction), where the log interestingness is replaced by a local variance
 * fitness function.
 */
public class LocalVarianceFitnessGeneralized extends
		SaidlFitnessLogInterestingnessGeneralized {

	/**
	 * Gives a per-sample, per-output confidence that weights the local slopes.
	 */
	protected ConfidenceModel mdl;

	/**
	 * Creates a new Saidl-like fitness function for the given models and data
	 * set.
	 */
	public LocalVarianceFitnessGeneralized(ModelSource[] models, DataSource data) {
		super(models, data);
		mdl = new AutoRangeConfidenceModelExp(models, data);
	}

	@Override
	protected double getFitness(int[] indices, double[] starts,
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
		double[][] confidence = mdl.getConfidence(responses);
		// calculate local variance
		double res = 0;
		// Averages the confidence-weighted slope over all outputs, without weights.
		for (int i = 0; i < yr.length; i++) {
			res += evaluateLocal(avgResponses, confidence, i, indices.length);
		}
		res /= yr.length;
		// log(length + 1) rewards wider ranges, and a zero length gives zero fitness.
		return res * Math.log(length + 1);
	}

	/**
	 * Helper function to calculate the approximate local variance of a target
	 * attribute, averaged over the whole domain.
	 * 
	 * @param avgResponses
	 *            Avg. model responses for all samples.
	 * @param confidence
	 *            Confidence for all samples.
	 * @param output
	 *            Index of the output attribute.
	 * @param dimensions
	 *            The dimensionality of the domain (and, consequently, the size
	 *            of the stencil).
	 * @return Avg. local variance.
	 */
	protected double evaluateLocal(double[][] avgResponses,
			double[][] confidence, int output, int dimensions) {
		double res = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			// Each sample's slope is scaled by its confidence for this output.
			res += evaluateSlope(avgResponses, output, i, dimensions)
					* confidence[i][output];
		}
		return res / avgResponses.length;
	}

	/**
	 * Calculates slope for a specific sample and target attribute.
	 */
	protected double evaluateSlope(double[][] avgResponses, int output,
			int index, int dimensions) {
		// Assumes a grid with OUTPUT_PRECISION samples per dimension and dimension 0 varying
		// fastest. With 10 per dimension, sample 23 is compared with 22 and 13. A sample first along
		// some dimension, such as 20, has no such neighbour and scores 0.
		double res = 0;
		for (int j = 0; j < dimensions; j++) {
			try {
				if (index / (int) Math.pow(OUTPUT_PRECISION, j) % OUTPUT_PRECISION == 0) {
					return 0;
				}
				// corresponding sample in previous dimension
				res += Math.abs(avgResponses[index][output]
						- avgResponses[index
								- (int) Math.pow(OUTPUT_PRECISION, j)][output]);
			} catch (ArrayIndexOutOfBoundsException ex) {
				// sample doesn't exist
				return 0;
			}
		}
		// With zero dimensions this is 0/0, i.e. NaN.
		return res / dimensions;
	}
}
