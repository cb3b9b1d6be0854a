/*
 * Takes the lowest and highest model response for each output as the bounds.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.util.Arrays;

public class RangeVarianceModel extends VarianceModelBase {

	@Override
	public double[][] getBounds(double[][] outputs) {
		double[][] res = new double[outputs[0].length][2];
		double[] val = new double[outputs.length];
		for (int i = 0; i < res.length; i++) {
			for (int j = 0; j < outputs.length; j++) {
				val[j] = outputs[j][i];
			}
			// Sorting a copy of the column leaves the minimum first and the maximum last; outputs
			// is indexed [model][output] and must be non-empty.
			Arrays.sort(val);
			res[i][0] = val[0];
			res[i][1] = val[val.length - 1];
		}
		return res;
	}

}
