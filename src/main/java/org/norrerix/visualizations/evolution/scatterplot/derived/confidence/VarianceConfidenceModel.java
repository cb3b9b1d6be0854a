/*
 * Scores each output by the negated spread of its lowest and highest model response.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

public class VarianceConfidenceModel extends ConfidenceModelBase {

	protected static RangeVarianceModel model = new RangeVarianceModel();

	@Override
	public double[] getConfidenceDenormalized(double[][] outputs) {
		double[][] variance = model.getBounds(outputs);
		double[] res = new double[variance.length];
		for (int i = 0; i < res.length; i++) {
			double avg = 0;
			for (int j = 0; j < variance[i].length; j++) {
				avg += variance[i][j];
			}
			avg /= variance[i].length;
			for (int j = 0; j < variance[i].length; j++) {
				// With bounds 1 and 3, the mean is 2 and the squared deviations sum to 2, so the
				// result is -2; in general the score is minus the range squared, halved.
				res[i] += Math.pow(avg - variance[i][j], 2);
			}
			res[i] *= -1;
		}
		return res;
	}

}
