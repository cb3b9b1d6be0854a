package org.norrerix.visualizations.evolution;

/**
 * Base of the individuals: the fitness cache, the fitness part of the comparison and the gene
 * operations shared by subclasses.
 */
public abstract class DistanceMeasurableChromosomeBase implements Chromosome, DistanceMeasurable {

	/**
	 * Cached fitness. NaN means not evaluated yet; copies carry this value.
	 */
	public double fitness = Double.NaN;

	/**
	 * May be null, for example in copies whose function the caller assigns afterwards.
	 */
	public FitnessFunction fitnessFunction;

	/**
	 * Standard deviation of a real gene's mutation.
	 */
	protected static double MUTATION_SIGMA = 0.1;

	/**
	 * Evaluates the fitness function on first use. A NaN result is cached as negative infinity,
	 * so NaN keeps meaning "not evaluated". Without a function the result is NaN.
	 */
	@Override
	public double getFitness() {
		if (Double.isNaN(fitness) && fitnessFunction != null) {
			double f = fitnessFunction.getFitness(this);
			fitness = Double.isNaN(f) ? Double.NEGATIVE_INFINITY : f;
		}
		return fitness;
	}

	public void resetFitness() {
		fitness = Double.NaN;
	}

	/**
	 * Fitness part of the order, NaN counting as negative infinity: Integer.MIN_VALUE when this
	 * is worse, 1 when it is better and 0 when both are equal, in which case subclasses add their
	 * genes. This is no total order; sort populations by fitness instead.
	 */
	@Override
	public int compareTo(Chromosome o) {
		double a = getFitness(), b = o.getFitness();
		a = Double.isNaN(a) ? Double.NEGATIVE_INFINITY : a;
		b = Double.isNaN(b) ? Double.NEGATIVE_INFINITY : b;
		if (a < b) {
			return Integer.MIN_VALUE;
		}
		return a > b ? 1 : 0;
	}

	/**
	 * Distance of one gene pair, the squared difference.
	 */
	protected double dist(double a, double b) {
		return (a - b) * (a - b);
	}

	/**
	 * A new index gene, uniform in [0, bound).
	 */
	protected int mutation(int bound) {
		return Random.getInstance().nextInt(bound);
	}

	/**
	 * The value moved by a normal step of MUTATION_SIGMA.
	 */
	protected double mutation(double value) {
		return value + Random.getInstance().nextGaussian() * MUTATION_SIGMA;
	}

}
