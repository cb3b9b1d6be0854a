/*
 * Scores a chromosome by a base-10 entropy of winning margins multiplied by the inherited size
 * term, after rejecting any chromosome that repeats a point index. Each row's top output receives
 * its gap to the runner-up as mass, so rows with a clear winner weigh more than near ties.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class ScatterplotChromosomeFitnessFunctionClassificationEnthropyOnly
	extends ScatterplotChromosomeFitnessFunctionClassificationGeneralized {
	/**
	 * Keeps an output index next to its value so that sorting by value still shows which output
	 * won; the ordering follows Double.compareTo.
	 */
	protected static class DIPair implements Comparable<DIPair> {
		double d;
		int i;

		@Override
		public int compareTo(DIPair o) {
			return ((Double) d).compareTo(o.d);
		}
	}

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyOnly(ModelSource[] models, DataSource data) {
		this(models, data, false);
	}

	public ScatterplotChromosomeFitnessFunctionClassificationEnthropyOnly(ModelSource[] models, DataSource data,
		boolean classification) {
		super(models, data, classification);
	}

	@Override
	public double getFitness(Chromosome chrmsm) {
		if (!(chrmsm instanceof ScatterplotChromosomeBase)) return Double.NaN;
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chrmsm;

		int[] indices = c.getIndices();
		int[] indices2 = new int[indices.length];
		System.arraycopy(indices, 0, indices2, 0, indices.length);
		Arrays.sort(indices2);
		for (int i = 1; i < indices.length; i++) {
			if (indices2[i] == indices2[i - 1]) return Double.NEGATIVE_INFINITY;
		}

		double responses[][][] = getModelOutputs(c, models);
		double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

		return this.evaluateEnthropy(geomAvgResponses) * this.evaluateSizeLog(c.getAxesLengths());
	}

	/**
	 * Needs at least two outputs, and each row should fill all outputsNr pairs, since pairs are
	 * reused across rows and any left unset keep earlier values. E.g. a row [0.1, 0.7, 0.2] adds
	 * 0.5 to p[1]; the masses are then divided by the row count and fed to -p·log10 p, skipping
	 * zeros.
	 */
	public double evaluateEnthropy(double[][] geomAvgResponses) {
		double[] p = new double[outputsNr];
		DIPair[] d = new DIPair[outputsNr];
		for (int i = 0; i < d.length; i++) {
			d[i] = new DIPair();
		}

		for (int i = 0; i < geomAvgResponses.length; i++) {
			for (int j = 0; j < geomAvgResponses[i].length; j++) {
				d[j].d = geomAvgResponses[i][j];
				d[j].i = j;
			}
			Arrays.sort(d);
			p[d[d.length - 1].i] += (d[d.length - 1].d - d[d.length - 2].d);
		}

		StringBuilder s = new StringBuilder();

		double res = 0;
		for (int i = 0; i < p.length; i++) {
			p[i] /= geomAvgResponses.length;

			s.append(p[i] + " ");

			if (p[i] != 0) {
				res += -(p[i] * Math.log10(p[i]));
			}
		}

		return res;

	}

}
