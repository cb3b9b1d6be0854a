package org.norrerix.visualizations.evolution;

/**
 * Individual of the evolution. Higher fitness is better.
 */
public interface Chromosome extends Comparable<Chromosome> {

	/**
	 * Fitness of this individual, computed once and cached until the genes change.
	 */
	double getFitness();

	/**
	 * Changes each gene independently with the given probability.
	 */
	void mutate(double probability);

	/**
	 * Recombines this and the other individual in place, so both may change.
	 * 
	 * @throws CrossoverException if the other individual cannot be crossed with this one
	 */
	void cross(Chromosome other);

	Chromosome copy();

	/**
	 * Decodes the genes into the individual they describe.
	 */
	Object getPhenotype();

	/**
	 * Thrown when two individuals cannot be crossed.
	 */
	public static class CrossoverException extends RuntimeException {

		private static final long serialVersionUID = 1L;

		public CrossoverException(String message) {
			super(message);
		}
	}

}
