package org.norrerix.visualizations.evolution;

/**
 * Something with a distance to others of its kind.
 */
public interface DistanceMeasurable {

	/**
	 * Non-negative distance, 0 for equal genes.
	 */
	double weightedDistanceTo(DistanceMeasurable other);

}
