package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.tools.math.Arrays;

/**
 * Lower bound and range of every attribute of a sample; the normalised genes of the chromosomes
 * that share it refer to these.
 */
public class ScatterplotChromosomeBoundsHolder {

	protected double[][] stats;

	/**
	 * @param inputs sample rows
	 */
	public ScatterplotChromosomeBoundsHolder(double[][] inputs) {
		stats = Arrays.getBasicStats(inputs);
	}

	public double getLower(int attribute) {
		return stats[Arrays.LOWER_BOUND][attribute];
	}

	public double getRange(int attribute) {
		return stats[Arrays.RANGE][attribute];
	}

}
