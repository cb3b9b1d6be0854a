package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.util.Arrays;

public class SimilarityVarianceModel extends VarianceModelBase {

	@Override
	public double[][] getBounds(double[][] outputs) {
		double[][] res = new double[outputs[0].length][2];
		double[] val = new double[outputs.length];
		for (int i = 0; i < res.length; i++) {
			for (int j = 0; j < outputs.length; j++) {
				val[j] = outputs[j][i];
			}
			Arrays.sort(val);
			//recurrently get bounds (in contrast to range variance)
			int begin = 0, end = val.length - 1;
			double sim = Double.NaN, prevSim = Double.NaN;
			boolean b = false;
			double d = 2; //TODO: tohlhe musi byt konstanta od jejz vysky zavisi tezko rict jaka (asi 2 nim)
			while (true) {
				// Ends with the current pair once a maximum has been passed. If the window
				// collapses to one index, it falls back to the full range.
				if (Math.abs(begin - end) == 1 && b) {
					res[i][0] = val[begin];
					res[i][1] = val[end];
					break;
				} else {
					if (begin == end) {
						res[i][0] = val[0];
						res[i][1] = val[val.length - 1];
						break;
					}
				}
				prevSim = sim;
				// The weight d doubles each step, so sim keeps growing only while the window
				// narrows by less than half per step.
				sim = d * Math.abs(val[end] - val[begin]);
				d *= 2;
				// A first drop in sim marks a passed maximum. The next rise stops the search.
				if (!Double.isNaN(prevSim) && sim < prevSim) {
					b = true; //have reached the maximum
				}
				if (   b && sim > prevSim  ) {
					res[i][0] = val[begin];
					res[i][1] = val[end];
					break; //have found this possible interval
				}
				
				// Trims whichever end has the larger gap to its neighbour, so the most isolated
				// value goes first.
				if (Math.abs(val[begin + 1] - val[begin]) > Math.abs(val[end] - val[end - 1])) {
					begin++;
				} else {
					end--;
				}
			}
		}
		return res;
	}

	protected static void main(String[] args) {
		double[] values = new double[] {0, 1, 2, 2, 2, 4, 10, 20};
		int begin = 0, end = values.length - 1;
		double similarity = 0;
		double d = 2; //TODO: tohlhe musi byt konstanta od jejz vysky zavisi tezko rict jaka
		while (begin != end) {
			System.out.println(values[begin] + " " + values[end] + ": " + Math.abs(values[end] - values[begin]));
			if (Math.abs(values[begin + 1] - values[begin]) > Math.abs(values[end] - values[end - 1])) {
				begin++;
			} else {
				end--;
			}
		}
	}
}
