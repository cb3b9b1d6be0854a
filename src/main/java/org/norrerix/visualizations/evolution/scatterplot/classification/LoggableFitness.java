/*
 * Lets a fitness function produce a readable breakdown of one chromosome's score.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import org.norrerix.visualizations.evolution.Chromosome;

public interface LoggableFitness<T extends Chromosome> {
	/** for logging */
	public String createLog(T c);
}
