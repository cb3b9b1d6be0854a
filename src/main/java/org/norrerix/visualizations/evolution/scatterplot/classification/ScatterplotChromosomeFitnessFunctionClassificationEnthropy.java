/*
 * Scores a scatterplot chromosome as a product of four factors computed from the models' outputs
 * on its points: a size term from the axis lengths, an averaged per-row confidence, a cross-model
 * similarity per output, and the entropy of which output wins each row. Model outputs come from
 * the inherited getModelOutputs. FitnessTools.getGeomAvgResponses collapses them into one row per
 * point. getFitness and createLog both rebuild these arrays on every call. createLog repeats the
 * pipeline step by step so each factor is printed next to the final result.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class ScatterplotChromosomeFitnessFunctionClassificationEnthropy
	extends ScatterplotChromosomeFitnessFunctionClassificationGeneralized
	implements LoggableFitness<ScatterplotChromosomeBase> {

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropy(ModelSource[] models, DataSource data) {
		this(models, data, false);
	}

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropy(ModelSource[] models, DataSource data, boolean classification) {
		super(models, data, classification);
	}

	@Override
	public double getFitness(Chromosome chrmsm) {
		// Chromosomes of another type get NaN rather than an exception.
		if (!(chrmsm instanceof ScatterplotChromosomeBase)) return Double.NaN;
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chrmsm;

		// A sorted copy is checked for adjacent equal values, so any index picked twice scores
		// negative infinity; the chromosome's own array stays unsorted.
		int[] indices = c.getIndices();
		int[] indices2 = new int[indices.length];
		System.arraycopy(indices, 0, indices2, 0, indices.length);
		Arrays.sort(indices2);
		for (int i = 1; i < indices.length; i++) {
			if (indices2[i] == indices2[i - 1]) return Double.NEGATIVE_INFINITY;
		}

		// responses is indexed [model][row][output]; the geometric average removes the model
		// dimension, leaving [row][output].
		double responses[][][] = getModelOutputs(c, models);
		double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

		double res = 0;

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
	 * Only createLog reads this; the entropy used in the fitness ignores it.
	 */
	protected double THRESHOLD = 0.7;

	/**
	 * Counts, per output, the rows where it has the largest averaged value (the first index wins
	 * ties) and returns the natural-log Shannon entropy of those shares. E.g. 4 rows won by
	 * outputs 0,0,1,1 give shares 0.5 and 0.5 and a result of ln 2 ≈ 0.693; rows all won by one
	 * output give 0. Rows must not be longer than outputsNr.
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
			// Shares are divided by the full row count, so an empty row, which has no winner,
			// lowers every share.
			double tmp = (double) cnt[i] / (geomAvgResponses.length);
			if (tmp > 0) {
				res += tmp * Math.log(tmp);
			}
		}
		return -res;
	}

	/**
	 * 1 minus the mean, over rows, of the max-minus-min spread across models of the given output; e.g.
	 * two models giving 0.2 and 0.6 on every row yield 0.6.
	 */
	protected double getSimilarity(double[][][] responses, double[][] avgResponses, int output) {
		double[] values = new double[responses.length];

		double p = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			for (int j = 0; j < responses.length; j++) {
				values[j] = responses[j][i][output];
			}
			Arrays.sort(values);
			p += values[values.length - 1] - values[0];
		}

		return 1 - p / avgResponses.length;
	}

	@Override
	public String createLog(ScatterplotChromosomeBase c) {
		StringBuilder sb = new StringBuilder();
		sb.append("----------\n");
		sb.append(this.getClass().getName());
		sb.append("\nfor: " + c);
		sb.append("\n\n");
		// Computed before the try, so a failure here propagates instead of being logged.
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

			// Holds the confidence average already multiplied by every similarity factor, not the
			// similarity alone.
			sb.append("\nsimilarity: " + res);
			sb.append("\nenthropy: " + evaluateEnthropy(geomAvgResponses));

			int[] cnt = new int[outputsNr];
			int nr = 0;
			for (int i = 0; i < geomAvgResponses.length; i++) {
				int max = -1;
				for (int j = 0; j < geomAvgResponses[i].length; j++) {
					// Unlike evaluateEnthropy, a later output replaces the current winner only if
					// it is larger and also above THRESHOLD, so output 0 wins by default: a row
					// [0.2, 0.6, 0.2] counts for output 0.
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

			// Prints each nonzero share with its p·ln p term; these terms sum to minus the logged
			// entropy only when the thresholded counts match evaluateEnthropy's.
			for (int i = 0; i < cnt.length; i++) {
				double tmp = (double) cnt[i] / (geomAvgResponses.length);
				if (tmp > 0) {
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
