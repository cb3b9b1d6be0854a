package org.norrerix.visualizations.evolution;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A generation held as a list.
 */
public class PopulationBase implements Population {

	/**
	 * Best fitness first, NaN last. Populations are ordered by this and never by the individuals'
	 * own compareTo, which is no total order.
	 */
	public static final Comparator<Chromosome> FITNESS_ORDER = new Comparator<Chromosome>() {
		@Override
		public int compare(Chromosome a, Chromosome b) {
			return Double.compare(key(b), key(a));
		}

		private double key(Chromosome c) {
			double f = c.getFitness();
			return Double.isNaN(f) ? Double.NEGATIVE_INFINITY : f;
		}
	};

	protected List<Chromosome> chromosomes;

	public PopulationBase(List<Chromosome> chromosomes) {
		this.chromosomes = chromosomes;
	}

	public List<Chromosome> getChromosomes() {
		return chromosomes;
	}

	/**
	 * The first of the individuals with the highest fitness.
	 */
	@Override
	public Chromosome getBest() {
		return Collections.min(chromosomes, FITNESS_ORDER);
	}

	/**
	 * Number of distinct individuals: equal fitness and equal genes count once.
	 */
	public int getDiversity() {
		int res = 0;
		for (int i = 0; i < chromosomes.size(); i++) {
			Chromosome a = chromosomes.get(i);
			boolean distinct = true;
			for (int j = 0; j < i && distinct; j++) {
				Chromosome b = chromosomes.get(j);
				distinct = a.compareTo(b) != 0 || b.compareTo(a) != 0;
			}
			if (distinct) {
				res++;
			}
		}
		return res;
	}

}
