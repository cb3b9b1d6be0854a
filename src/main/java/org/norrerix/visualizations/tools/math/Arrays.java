package org.norrerix.visualizations.tools.math;

import org.jfree.data.Range;

/**
 * Column statistics of arrays of vectors (one vector a row); NaN values are skipped.
 */
public class Arrays {

	public static final int LOWER_BOUND = 0;
	public static final int RANGE = 1;

	/**
	 * Minimum and maximum over all values; Range(0, 0) when there are none.
	 */
	public static Range getBounds(double[][] vectors) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (double[] vector : vectors)
			for (double value : vector) {
				if (value < min) min = value;
				if (value > max) max = value;
			}
		return min > max ? new Range(0, 0) : new Range(min, max);
	}

	/**
	 * Per-column minimum.
	 */
	public static double[] getLowerInputs(double[][] vectors) {
		return getBasicStats(vectors)[LOWER_BOUND];
	}

	/**
	 * Per-column maximum minus minimum.
	 */
	public static double[] getInputRanges(double[][] vectors) {
		return getBasicStats(vectors)[RANGE];
	}

	/**
	 * Statistics indexed [LOWER_BOUND or RANGE][column].
	 */
	public static double[][] getBasicStats(double[][] sample) {
		int columns = sample.length == 0 ? 0 : sample[0].length;
		double[][] stats = new double[2][columns];
		for (int j = 0; j < columns; j++) {
			double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
			for (double[] vector : sample) {
				if (vector[j] < min) min = vector[j];
				if (vector[j] > max) max = vector[j];
			}
			if (min > max) min = max = 0;
			stats[LOWER_BOUND][j] = min;
			stats[RANGE][j] = max - min;
		}
		return stats;
	}

}
