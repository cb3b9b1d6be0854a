package org.norrerix.visualizations.evolution.scatterplot.irregularities;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;

/**
 * Chromosome with fixed bounds (0-1) with intelligent mutation
 * (increasing probability of producing correct mutations).
 */
public class ScatterplotChromosomeFixedBoundsIntelligentMutation extends ScatterplotChromosomeBase
{

	/**
	 * Inputs for the model, used to produce better mutation.
	 */
	protected static double[][] inputs;
	
	/**
	 * Create full chromosome.
	 * 
	 * @param fitness   Fitness function. 
	 * @param indices   Indices of the axes.
	 * @param others    Parameters used in mapping.
	 * @param fixedIndices If indices sould be fixed.
	 * @param bounds  Holder of bounds for chromosomes.
	 */
	public ScatterplotChromosomeFixedBoundsIntelligentMutation(FitnessFunction fitness, int[] indices,
			double[] others, boolean fixedIndices, ScatterplotChromosomeBoundsHolder bounds)
	{
		// starts and lengths are passed as null and then replaced by 0 and 1 on every axis, so
		// each axis always spans [0,1].
		super(fitness, indices, null, null, others, fixedIndices, bounds);
		double[] starts = new double[indices.length];
		double[] lengths = new double[indices.length];
		for (int i = 0; i < lengths.length; i++)
		{
			lengths[i] = 1;
		}
		this.starts = starts;
		this.lengths = lengths;
	}

	/**
	 * Create chromosome with uninitialized fitness function.
	 * 
	 * @param indices   Indices of the axes.
	 * @param others    Parameters used in mapping.
	 * @param fixedIndices If indices should be fixed.
	 * @param bounds  Holder of bounds for chromosomes.
	 */
	protected ScatterplotChromosomeFixedBoundsIntelligentMutation(int[] indices, double[] others,
			boolean fixedIndices, ScatterplotChromosomeBoundsHolder bounds)
	{
		// Used by copy(). The fitness function is assigned afterwards by the caller.
		super(indices, null, null, others, fixedIndices, bounds);
		double[] starts = new double[indices.length];
		double[] lengths = new double[indices.length];
		for (int i = 0; i < lengths.length; i++)
		{
			lengths[i] = 1;
		}
		this.starts = starts;
		this.lengths = lengths;
	}
	
	/**
	 * Mutates with increased chance s.t. other == some of the inputs.
	 */
	@Override
	public void mutate(double probability)
	{
		boolean mutated=false;
		if(!fixedIndices)
			for(int i = 0; i < indices.length; i++)
			{
				if (Random.getInstance().nextDouble() < probability)
				{
					indices[i] = mutation(others.length - i);
					mutated = true;
				}
			}
		//copy form list of inputs
		if(Random.getInstance().nextDouble() < probability * others.length)
		{
			// The whole parameter vector is overwritten by a sample row from the static inputs.
			// Those inputs must be set before mutation, and each row needs at least others.length
			// values.
			System.arraycopy(inputs[Random.getInstance().nextInt(inputs.length)], 0, others, 0, others.length);
			mutated = true;
		}
		if (mutated)
		{
			resetFitness();
		}
	}

	/**
	 * Crossover by combining indices and possibly swapping parameters.
	 */
	@Override
	public void cross(Chromosome other)
	{
		if (!(other instanceof ScatterplotChromosomeBase))
		{
			throw new Chromosome.CrossoverException("Incompatible individuals.");
		}
		ScatterplotChromosomeBase o = (ScatterplotChromosomeBase) other;
		if (o.getIndices().length != indices.length || o.getOthers().length != others.length)
		{
			throw new Chromosome.CrossoverException("Incompatible individuals.");
		}
		if (!fixedIndices)
			for (int i = 0; i < indices.length; i++)
			{
				// Indices are combined by a sum modulo the number of parameters. For example, 3 +
				// 4 with 5 parameters gives 2, which keeps non-negative indices in [0,
				// others.length).
				indices[i] += o.getIndices()[i];
				indices[i] %= others.length;
			}

		boolean swap = Random.getInstance().nextBoolean();
		if (swap)
		{
			// The two chromosomes exchange array references rather than copies, so each keeps sole
			// ownership of one array.
			double [] otr=others;
			others=o.getOthers();
			o.others=otr;
		}
		// Both fitnesses are reset even without a swap, because the indices may have changed.
		resetFitness();
		o.resetFitness();
		return;
	}

	@Override
	public ScatterplotChromosomeBase copy()
	{
		int[] nIndices = new int[indices.length];
		double[] nOthers = new double[others.length];
		System.arraycopy(indices, 0, nIndices, 0, indices.length);
		System.arraycopy(others, 0, nOthers, 0, others.length);
		// Only indices and others are copied; the constructor rebuilds starts and lengths as 0 and
		// 1. The bounds holder is shared, and the cached fitness is carried over so the copy is
		// not re-evaluated.
		ScatterplotChromosomeBase res = new ScatterplotChromosomeFixedBoundsIntelligentMutation(nIndices, nOthers, fixedIndices, bounds);
		res.fitness = fitness;
		res.fitnessFunction = fitnessFunction;
		return res;
	}

	public String toString()
	{
		return new StringBuilder("B").append(super.toString()).toString();
	}
	
}
