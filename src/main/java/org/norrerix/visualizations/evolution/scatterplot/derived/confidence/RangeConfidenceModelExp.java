/*
 * Maps the negative range through -exp(-x) - 1.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Exponent of uncertainity is returned.
 */
public class RangeConfidenceModelExp extends RangeConfidenceModel {

	@Override
	public double[] getConfidenceDenormalized(double[][] outputs) {
		double[] res = super.getConfidenceDenormalized(outputs);
		for (int i = 0; i < res.length; i++) {
			// Range 0 gives -2; range 1 gives -e - 1, about -3.72.
			res[i] = -Math.exp(-res[i]) - 1;
		}
		return res;
	}

}
