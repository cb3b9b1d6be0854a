package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

public class RangeConfidenceModelInv extends RangeConfidenceModel {

	@Override
	public double[] getConfidenceDenormalized(double[][] outputs) {
		double[] res = super.getConfidenceDenormalized(outputs);
		for (int i = 0; i < res.length; i++) {
			// Turns the negative range into its inverse: range 2 gives 0.5, range 4 gives 0.25 and
			// range 0 positive infinity.
			res[i] = 1 / Math.abs(res[i]);
		}
		return res;
	}

}
