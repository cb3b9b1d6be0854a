/*
 * Computes the four-factor score also used by the Enthropy fitness in this package: a size term
 * from the axis lengths, mean per-row confidence, a product of per-output model-agreement factors,
 * and the entropy of each row's winning output. It works on the per-model outputs from
 * getModelOutputs and their per-row geometric average from FitnessTools. createLog calls
 * getFitness, then recomputes each factor in the same order and appends it to the text, catching
 * any exception raised during the breakdown.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class ScatterplotChromosomeFitnessFunctionClassificationEnthropyVariants
	extends ScatterplotChromosomeFitnessFunctionClassificationGeneralized
	implements LoggableFitness<ScatterplotChromosomeBase> {


	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyVariants(ModelSource[] models, DataSource data) {
		this(models, data, false);
	}

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyVariants(ModelSource[] models, DataSource data,
		boolean classification) {
		super(models, data, classification);
	}

	@Override
	public double getFitness(Chromosome chrmsm) {
		// A non-scatterplot chromosome yields NaN.
		if (!(chrmsm instanceof ScatterplotChromosomeBase)) return Double.NaN;
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chrmsm;

		// Sorting a copy places repeated indices side by side; a single repeat makes the score
		// negative infinity, while arrays of length 0 or 1 pass.
		int[] indices = c.getIndices();
		int[] indices2 = new int[indices.length];
		System.arraycopy(indices, 0, indices2, 0, indices.length);
		Arrays.sort(indices2);
		for (int i = 1; i < indices.length; i++) {
			if (indices2[i] == indices2[i - 1]) return Double.NEGATIVE_INFINITY;
		}

		double responses[][][] = getModelOutputs(c, models);
		double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

		double res = 0;

		// Size depends only on the axis lengths and is applied as a final multiplier.
		double size = evaluateSizeLog(c.getAxesLengths());
		// no one-point, weird ones ; "confidence"
		for (int i = 1; i < geomAvgResponses.length; i++) {
			res += evaluateConf(c, geomAvgResponses, i);
		}
		res /= geomAvgResponses.length;

		// similarity; not covered this way!
		for (int i = 0; i < geomAvgResponses[0].length; i++) {
			res *= getSimilarity(responses, geomAvgResponses, i);
		}

		return res * size * evaluateEnthropy(geomAvgResponses);
	}

	/**
	 * Read only by createLog's winner count.
	 */
	protected double THRESHOLD = 0.7;

	/**
	 * Picks, per row, the first output with the largest value, tallies the winners, and returns -Σ
	 * p ln p with p as the tally over all rows; e.g. 3 rows won by outputs 0, 0, 2 give p = 2/3
	 * and 1/3 and about 0.637.
	 */
	protected double evaluateEnthropy(double[][] geomAvgResponses) {
		int[] cnt = new int[outputsNr];
		int nr = 0;
		for (int i = 0; i < geomAvgResponses.length; i++) {
			int max = -1;
			for (int j = 0; j < geomAvgResponses[i].length; j++) {
				if (max == -1 || geomAvgResponses[i][j] > geomAvgResponses[i][max]) {
					max = j;
				}
			}
			if (max > -1) {
				cnt[max]++;
				nr++;
			}
		}
		double res = 0;
		double l = nr;

		for (int i = 0; i < cnt.length; i++) {
			double tmp = (double) cnt[i] / (geomAvgResponses.length);
			if (tmp > 0) {
				res += tmp * Math.log(tmp);
			}
		}
		return -res;
	}

	/**
	 * Spread of the given output across models, averaged over rows and subtracted from 1; at least
	 * one model is required.
	 */
	protected double getSimilarity(double[][][] responses, double[][] avgResponses, int output) {
		// values is reused for every row and sorted in place, so only its two ends are read.
		double[] values = new double[responses.length];

		double p = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			for (int j = 0; j < responses.length; j++) {
				values[j] = responses[j][i][output];
			}
			Arrays.sort(values);
			p += values[values.length - 1] - values[0];
		}

		// Zero rows divide 0.0 by 0 and give NaN.
		return 1 - p / avgResponses.length;
	}

	/**
	 * for logging
	 */
	@Override
	public String createLog(ScatterplotChromosomeBase c) {
		StringBuilder sb = new StringBuilder();
		sb.append("----------\n");
		sb.append(this.getClass().getName());
		sb.append("\nfor: " + c);
		sb.append("\n\n");
		// Runs outside the try, so its exceptions reach the caller.
		sb.append("result: " + this.getFitness(c));
		try {
			sb.append("\n\nsize:" + evaluateSizeLog(c.getAxesLengths()));

			double responses[][][] = getModelOutputs(c, models);
			double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

			double res = 0;
			// no one-point, weird ones ; "confidence"
			for (int i = 1; i < geomAvgResponses.length; i++) {
				res += evaluateConf(c, geomAvgResponses, i);
			}
			res /= geomAvgResponses.length;

			// similarity; not covered this way!
			for (int i = 0; i < geomAvgResponses[0].length; i++) {
				res *= getSimilarity(responses, geomAvgResponses, i);
			}

			// The value is the confidence times all the similarity factors.
			sb.append("\nsimilarity: " + res);
			sb.append("\nenthropy: " + evaluateEnthropy(geomAvgResponses));

			int[] cnt = new int[outputsNr];
			int nr = 0;
			for (int i = 0; i < geomAvgResponses.length; i++) {
				int max = -1;
				for (int j = 0; j < geomAvgResponses[i].length; j++) {
					if (max == -1
						|| (geomAvgResponses[i][j] > geomAvgResponses[i][max] && geomAvgResponses[i][j] > THRESHOLD)) {
						max = j;
					}
				}
				if (max > -1) {
					cnt[max]++;
					nr++;
				}
			}
			sb.append("\n.. cnt: " + Arrays.toString(cnt));

			for (int i = 0; i < cnt.length; i++) {
				double tmp = (double) cnt[i] / (geomAvgResponses.length);
				if (tmp > 0) {
					// Each line gives the output index, its share, and the share times ln of the
					// share.
					sb.append("\n" + i + " " + tmp + " / " + tmp * Math.log(tmp));
				}
			}
		} catch (Exception ex) {
			sb.append("\nException: " + ex.toString());
		}
		sb.append("\n");

		return sb.toString();
	}


}
