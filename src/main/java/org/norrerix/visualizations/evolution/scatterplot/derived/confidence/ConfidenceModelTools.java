/*
 * Averages model outputs per output column, taking the mean over the models in the rows.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

class ConfidenceModelTools {
	static double[] getAvgOutputs(double[][] outputs) {
		// The width comes from the first row, so an empty outer array throws.
		double[] res = new double[outputs[0].length];
		
		for (int i = 0; i < res.length; i ++) {
			for (int j = 0; j < outputs.length; j ++) {
				res[i] += outputs[j][i];
			}
			res[i] /= outputs.length;
		}
		
		return res;
	}
}
