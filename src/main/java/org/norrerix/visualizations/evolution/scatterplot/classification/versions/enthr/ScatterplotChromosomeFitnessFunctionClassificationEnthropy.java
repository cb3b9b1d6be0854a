/*
 * Scores a scatterplot chromosome for classification. Views that repeat an axis index are rejected
 * first. Model outputs over the view are then averaged geometrically across models and rated by
 * the entropy of which output wins at each grid point. That score can be scaled by the confidence
 * margin and by the mean per-output agreement of the models, optionally weighted by slope size.
 * Public static flags choose among these terms and are shared by every instance, so changing one
 * affects all later evaluations.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions.enthr;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class ScatterplotChromosomeFitnessFunctionClassificationEnthropy extends
		org.norrerix.visualizations.evolution.scatterplot.classification.ScatterplotChromosomeFitnessFunctionClassificationEnthropy {

	/**
	 * Orders pairs by value d ascending, so after sorting the last pair holds the largest response
	 * and its output index in i.
	 */
	protected static class DIPair implements Comparable<DIPair> {
		double d;
		int i;
		@Override
		public int compareTo(DIPair o) {
			return new Double(d).compareTo(o.d);
		}
	}
	/**
	 * MULTIPLY_DIRECTIONS makes getYSize combine per-axis changes by product and root instead of
	 * mean. THRESHOLD is the level a later output must pass to become the winner in
	 * evaluateEnthropyWThreshold.
	 */
	public static boolean MULTIPLY_DIRECTIONS = false;
	public static double THRESHOLD = 0.3;
	/**
	 * integralEnthropy picks the margin-weighted entropy over the counting one, while conf, slope
	 * and similarity switch on the extra factors in getFitness.
	 */
	public static boolean integralEnthropy = false;
	public static boolean conf = true;
	public static boolean slope = true;
	public static boolean similarity = false;
	
	public ScatterplotChromosomeFitnessFunctionClassificationEnthropy(
			ModelSource[] models, DataSource data) {
		super(models, data);
	}

	@Override
	public double getFitness(Chromosome chrmsm) {
		// A chromosome of another type gets NaN rather than a score.
		if (!(chrmsm instanceof ScatterplotChromosomeBase))
			return Double.NaN;

		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chrmsm;

		int[] indices = c.getIndices();

		// Disallow two identical directions in a 2D scatterplot
		if (indices.length > 1) {
			if (indices[1] == indices[0])
				return Double.NEGATIVE_INFINITY;
		}

		// Disallow any two identical directions in a scatterplot
		int[] indices2 = new int[indices.length];
		// The sorted copy puts equal indices next to each other, so one pass over neighbours finds
		// any repeat, e.g. {3,1,3} sorts to {1,3,3}.
		System.arraycopy(indices, 0, indices2, 0, indices.length);
		Arrays.sort(indices2);
		for (int i = 1; i < indices.length; i ++) {
			if (indices2[i] == indices2[i - 1]) {
				return Double.NEGATIVE_INFINITY;
			}
		}


		// The responses are indexed [model][grid point][output], and the geometric average removes
		// the model index, leaving [grid point][output].
		double[][][] responses = getModelOutputs(c, models);

		double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

		double[] lengths = c.getAxesLengths();
	
		// Geometric mean of the axis lengths
		double length = 1;
		for (int i = 0; i < lengths.length; i++) {
			length *= lengths[i];
		}
	
		
		
		length = Math.pow(length, 1.0 / lengths.length);

		double res;
		if (integralEnthropy) {
			res = evaluateEnthropyIntegral(geomAvgResponses);
		} else {			
			res = evaluateEnthropyWThreshold(geomAvgResponses);
		}
		if (conf) res *= evaluateConf(c, geomAvgResponses);

		// With both extra terms off, the score is the entropy, times the confidence margin if conf
		// is set.
		if (!slope && ! similarity)
			return res;

		double sum = 0;
		// geomAvgResponses[0].length is the number of outputs, so at least one grid point is
		// needed here.
		for (int i = 0; i < geomAvgResponses[0].length; i ++) {
			if (!slope) {
				sum += getSimilarity(responses, geomAvgResponses, i );
			} else {		
				sum +=  getSimilarity(responses, geomAvgResponses, i ) * getYSize(responses, geomAvgResponses, i, indices.length);
			}
		}
		
		return res * (sum / geomAvgResponses[0].length);
	}

	
	protected double evaluateEnthropyWThreshold(double[][] geomAvgResponses) {
		int[] cnt = new int[outputsNr];
	
		for (int i = 0; i < geomAvgResponses.length; i++) {
			int max = -1;
			for (int j = 0; j < geomAvgResponses[i].length; j++) { 
				// The first output always becomes the initial winner, whatever THRESHOLD is. A
				// later output replaces it only if it is both larger and above THRESHOLD, so with
				// THRESHOLD 0.3 the row {0.1, 0.25} keeps output 0.
				if (max == -1 || (geomAvgResponses[i][j] > geomAvgResponses[i][max] 
				                   && geomAvgResponses[i][j] > THRESHOLD)) {
					max = j;
				}
			}
			
			if (max > -1) cnt[max] ++;	
		}

		// This is the natural-log entropy of the share of grid points each output wins, e.g. 4
		// points split 2/2 give ln 2 ≈ 0.693. Zero shares are skipped because 0·log 0 would be
		// NaN.
		double res = 0;
		for (int i = 0; i < cnt.length; i++) {
			double tmp = cnt[i] / (double) geomAvgResponses.length;
			if (tmp > 0)
			res += tmp * Math.log(tmp);
		}
		
		return -res;
	}
	
	
	/**
	 * Returns the mean per-point margin over all grid points.
	 */
	public static double evaluateConf(ScatterplotChromosomeBase c, double[][] avgResponses) {
	
		double res = 0;
		for (int i = 0; i < avgResponses.length; i ++) {
			res += evaluateConf(c, avgResponses, i);
		}
		
		return res / avgResponses.length;
	}
	
	public static double evaluateConf(ScatterplotChromosomeBase c, double[][] avgResponses, int i) {
		double[] responses = new double[avgResponses[i].length];
		System.arraycopy(avgResponses[i], 0, responses, 0, responses.length);
		// Sorting a copy leaves avgResponses untouched. The margin is the best value minus the
		// second best, e.g. {0.1, 0.7, 0.5} gives 0.2.
		Arrays.sort(responses);
		
		if (responses.length == 1) {
			return responses[0];
		} else {
			return responses[responses.length - 1] - responses[responses.length - 2];
		}
	}
	
	public double evaluateEnthropyIntegral(double[][] geomAvgResponses) {
		
		double[] p = new double[outputsNr];
		
		// The pairs are reused for every row, and each slot is overwritten before sorting. At
		// least two outputs are needed because d.length - 2 is read.
		DIPair[] d = new DIPair[outputsNr];
		for (int i = 0; i < d.length; i ++) {
			d[i] = new DIPair();
		}
		
		for (int i = 0; i < geomAvgResponses.length; i ++) {
			
			for (int j = 0; j < geomAvgResponses[i].length; j ++) {
				d[j].d = geomAvgResponses[i][j];
				d[j].i = j;
			}
			Arrays.sort(d);

			// The winning output collects its lead over the runner-up at this point.
			p[d[d.length - 1].i] += d[d.length - 1].d - d[d.length - 2].d;
			
		}
		
		double res = 0;
		
		for (int i = 0; i < p.length; ++i) {
			// Average over all samples
			p[i] /= geomAvgResponses.length;

			if (p[i] != 0)
				res += -(p[i] * Math.log10(p[i]));			
		}
		
		return res;
	}
	
	
	
	/**
	 * Mean, over flattened grid points, of the absolute change to the previous point along each
	 * axis. Axis j has stride (MODEL_OUTPUT_PRECISION + 1)^j, e.g. precision 10 gives strides 1,
	 * 11, 121. A point first along some axis has no previous point there and scores 0.
	 */
	protected double getYSize(double[][][] responses, double[][] avgResponses,
			int output, int numDim) {
		double res = 0;
		for (int i = 0; i < avgResponses.length; i++) {
			double tmpRes = 0;
			// In product mode the score starts at 1 so the first axis change sets it.
			if (MULTIPLY_DIRECTIONS) {
				tmpRes = 1;
			}
			for (int j = 0; j < numDim; j++) {
				try {
					// The left side is i's coordinate along axis j. With precision 10, i=12 has
					// coordinates 1 and 1 and compares against points 11 and 1, while i=11 has
					// coordinate 0 on axis 0 and scores 0.
					if (i / (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j) % (MODEL_OUTPUT_PRECISION + 1) == 0) {
						tmpRes = 0;
						break;
					}
					if (!MULTIPLY_DIRECTIONS) {
					
						tmpRes += Math.abs(avgResponses[i][output] -
								avgResponses[i - (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j)][output]);
					} else {
						tmpRes *= Math.abs(avgResponses[i][output] -
								avgResponses[i - (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j)][output]);	
					}
				} catch (ArrayIndexOutOfBoundsException ex) {
					// An out-of-range neighbour ends the axis loop, keeping what has been
					// accumulated so far.
					break;
				}				
			}
			
			if (!MULTIPLY_DIRECTIONS) {
				tmpRes = tmpRes / numDim;
			} else {
				tmpRes = Math.pow(tmpRes, 1.0 / numDim);
			}

			res += tmpRes;
		}

		res /= avgResponses.length;
		return res;
	}


	@Override
	protected double getSimilarity(double[][][] responses, double[][] avgResponses,
			int output) {
		double[] values = new double[responses.length];

		double p = 0;
		
		// At each grid point the spread between the largest and smallest model response is added,
		// e.g. 0.2, 0.5, 0.9 add 0.7. The result is 1 minus the mean spread, so fully agreeing
		// models give 1.
		for (int i = 0; i < avgResponses.length; i ++) {
			for (int j = 0; j < responses.length; j ++) {
				values[j] = responses[j][i][output];
			}
			Arrays.sort(values);
			p += values[values.length - 1] - values[0];
		}

		return 1 - p / avgResponses.length;
	}

	
}
