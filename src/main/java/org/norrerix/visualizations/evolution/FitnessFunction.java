package org.norrerix.visualizations.evolution;

/**
 * Scores an individual; higher is better.
 */
public interface FitnessFunction {

	double getFitness(Chromosome chromosome);

}
