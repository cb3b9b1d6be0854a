/*
 * Scores a chromosome by multiplying the mean per-row winning margin of the geometrically averaged
 * model outputs by the entropy of which output wins each row. Unlike its parent, it applies no
 * duplicate-index check, no size term and no similarity factor.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Fitness combining the confidence and the entropy of the averaged responses.
 *
 * Does not consider "size" (number of points).
 */
public class ScatterplotChromosomeFitnessFunctionClassificationEnthropyConfOnly
	extends ScatterplotChromosomeFitnessFunctionClassificationEnthropy
	implements LoggableFitness<ScatterplotChromosomeBase> {

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyConfOnly(ModelSource[] models, DataSource data) {
		this(models, data, false);
	}

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyConfOnly(ModelSource[] models,
		DataSource data, boolean classification) {
		super(models, data, classification);
	}

	@Override
	public double getFitness(Chromosome chrmsm) {
		if (!(chrmsm instanceof ScatterplotChromosomeBase)) return Double.NaN;
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chrmsm;

		double responses[][][] = getModelOutputs(c, models);
		double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

		return evaluateConf(geomAvgResponses) * evaluateEnthropy(geomAvgResponses);
	}

	/**
	 * Static overload, separate from the inherited four-argument evaluateConf. For each row it
	 * adds the gap between the two largest values, or the value itself when the row has one
	 * column, then averages; e.g. [0.1, 0.7, 0.2] adds 0.5. Rows are copied before sorting so the
	 * input is unchanged, and zero rows give NaN (0.0/0).
	 */
	public static double evaluateConf(double[][] avgResponses) {
		double res = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			double[] responses = new double[avgResponses[i].length];
			System.arraycopy(avgResponses[i], 0, responses, 0, responses.length);
			Arrays.sort(responses);
			if (responses.length == 1) {
				res += responses[0];
			} else {
				res += responses[responses.length - 1] - responses[responses.length - 2];
			}
		}
		return res / avgResponses.length;
	}

	/**
	 * Returns the same value as the inherited version: the natural-log entropy of per-row winner
	 * shares taken over the total row count.
	 */
	@Override
	protected double evaluateEnthropy(double[][] geomAvgResponses) {
		int[] cnt = new int[outputsNr];
		for (int i = 0; i < geomAvgResponses.length; i++) {
			int max = -1;
			for (int j = 0; j < geomAvgResponses[i].length; j++) {
				if (max == -1 || geomAvgResponses[i][j] > geomAvgResponses[i][max]) {
					max = j;
				}
			}
			if (max > -1) {
				cnt[max]++;
			}
		}
		double res = 0;

		for (int i = 0; i < cnt.length; i++) {
			double tmp = (double) cnt[i] / geomAvgResponses.length;
			if (tmp > 0) {
				res += tmp * Math.log(tmp);
			}
		}
		return -res;
	}

}
