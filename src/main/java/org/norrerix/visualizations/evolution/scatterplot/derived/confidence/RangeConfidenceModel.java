/*
 * Gives, for each output, the lowest minus the highest model response, which is never positive.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Confidence is the negative range of the model outputs.
 */
public class RangeConfidenceModel extends ConfidenceModelBase {

	protected static RangeVarianceModel model = new RangeVarianceModel();

	@Override
	public double[] getConfidenceDenormalized(double[][] outputs) {
		double[][] variance = model.getBounds(outputs);
		double[] res = new double[variance.length];
		for (int i = 0; i < res.length; i++) {
			// Responses 1, 4 and 2 give 1 - 4 = -3; identical responses give 0.
			res[i] = variance[i][0] - variance[i][1];
		}
		return res;
	}

}
