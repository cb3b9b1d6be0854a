package org.norrerix.visualizations.evolution;

/**
 * One generation of individuals.
 */
public interface Population {

	/**
	 * The individual with the highest fitness.
	 */
	Chromosome getBest();

}
