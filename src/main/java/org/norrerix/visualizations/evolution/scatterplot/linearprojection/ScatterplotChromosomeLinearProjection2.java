package org.norrerix.visualizations.evolution.scatterplot.linearprojection;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.DistanceMeasurable;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.tools.transformation.LinearTransformation;

/**
 * Chromosome with linear projection limited to permutation and multiples.
 */
public class ScatterplotChromosomeLinearProjection2 extends ScatterplotChromosomeBase
{

	
	/**
	 * Permutation for linear tarnsformation of the data.
	 * First coordinate is the result coordinate second param indicating coordinate on which the value on the first coordinate depends.
	 */
	protected int[] permutation;
	
	/**
	 * Multiples for linear dependency.
	 * First coordinate is the result coordinate.
	 */
	protected double[] multiples;

	/**
	 * Create full chromosome with identity transformation.
	 * 
	 * @param fitness   Fitness function.
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param bounds    Bounds for this and subsequent chromosomes.
	 */
	public ScatterplotChromosomeLinearProjection2(FitnessFunction fitness, int[] indices, double[] starts, double[] lengths, double[] others, ScatterplotChromosomeBoundsHolder bounds)
	{
		super(fitness, indices, starts, lengths, others, true, bounds);
		// Permutation i -> i with zero multiples makes the phenotype matrix the identity.
		permutation=new int[others.length];
		multiples=new double[others.length];
		for(int i=0;i<permutation.length;i++)
		{
			permutation[i]=i;
			multiples[i]=0;
		}
	}

	/**
	 * Create full chromosome with given transformation.
	 * 
	 * @param fitness   Fitness function.
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param fixedIndices If indices will be fixed.
	 * @param bounds    Bounds for this and subsequent chromosomes.
	 * @param permutation Permutation.
	 * @param multiples Multiples.
	 */
	public ScatterplotChromosomeLinearProjection2(FitnessFunction fitness, int[] indices, 
			double[] starts, double[] lengths, double[] others, boolean fixedIndices, int [] permutation, double [] multiples, ScatterplotChromosomeBoundsHolder bounds)
	{
		super(fitness, indices, starts, lengths, others, fixedIndices, bounds);
		this.permutation=permutation;
		this.multiples=multiples;
	}
	
	/**
	 * Create full chromosome with given transformation.
	 * 
	 * @param fitness   Fitness function.
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param bounds    Bounds for this and subsequent chromosomes.
	 * @param permutation Permutation of the data.
	 * @param multiples Multiples for dependencies.
	 */
	public ScatterplotChromosomeLinearProjection2(FitnessFunction fitness, int[] indices, 
			double[] starts, double[] lengths, double[] others,  int [] permutation, double [] multiples, ScatterplotChromosomeBoundsHolder bounds)
	{
		this(fitness,indices,starts,lengths,others,true,permutation,multiples,bounds);
	}
	
	/**
	 * Create chromosome with uninitialized fitness function.
	 * 
	 * @param indices   indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param bounds    Bounds for this and subsequent chromosomes.
	 * @param permutation Permutation of the data.
	 * @param multiples Multiples for dependencies.
	 */
	protected ScatterplotChromosomeLinearProjection2(int[] indices, double[] starts, double[] lengths, double[] others,  int [] permutation, double [] multiples, ScatterplotChromosomeBoundsHolder bounds)
	{
		super(indices, starts, lengths, others, false, bounds);
		this.multiples=multiples;
		this.permutation=permutation;
	}

	/**
	 * Higher is better.
	 */
	@Override
	public int compareTo(Chromosome o)
	{
		
		int result = super.compareTo(o);
		if (result == Integer.MIN_VALUE)
		{
			return result;
		}
		if (o instanceof ScatterplotChromosomeLinearProjection2)
		{
			ScatterplotChromosomeLinearProjection2 ch = (ScatterplotChromosomeLinearProjection2) o;
			// Same weighting as the base comparison. The powers of two continue first over
			// permutation entries, then over multiples, and stop at 2^30 so that the result stays
			// a non-negative int.
			int t = (int) Math.pow(2, starts.length + lengths.length + others.length
					+ (fixedIndices ? 0 : indices.length));
			for (int i = 0; i < permutation.length; i++)
			{
				{
					if (permutation[i] > ch.permutation[i])
					{
						result|=t;
					}
					if (t < 1 << 30)
						t*=2;
				}
			}
			for (int i = 0; i < multiples.length; i++)
			{
				{
					if (multiples[i] > ch.multiples[i])
					{
						result|=t;
					}
					if (t < 1 << 30)
						t*=2;
				}
			}
			return result;
		}
		return result;
	}

	/**
	 * Euclidean distance on permutations and multiples. Distance on permutation
	 * is just difference between indices.
	 */
	@Override
	public double weightedDistanceTo(DistanceMeasurable o)
	{
		double result = super.weightedDistanceTo(o);
		if (!(o instanceof ScatterplotChromosomeLinearProjection2))
		{
			for (int i = 0; i < permutation.length; i++)
			{
				// Against another type, distance is measured from the identity permutation and
				// zero multiples, the default built by the first constructor.
				result+=dist(permutation[i],i);
			}
			for(int i=0;i<multiples.length;i++)
			{
				result+=dist(multiples[i],0);
			}
			return result;
		}
		ScatterplotChromosomeLinearProjection2 cp = (ScatterplotChromosomeLinearProjection2) o;
		for (int i = 0; i < permutation.length; i++)
		{
			result+=dist(permutation[i],cp.permutation[i]);
		}
		for(int i=0;i<multiples.length;i++)
		{
			result+=dist(multiples[i],cp.multiples[i]);
		}
		return result;
	}

	/**
	 * Mutate transformation matrix.
	 */
	@Override
	public void mutate(double probability)
	{
		super.mutate(probability);
		boolean mutated = false;
		for (int i = 0; i < multiples.length; i++)
		{
			if (Random.getInstance().nextDouble() < probability)
			{
				multiples[i]= mutation(multiples[i]);
				mutated=true;
			}
		}
		for (int i = 0; i < permutation.length; i++)
		{
			if (Random.getInstance().nextDouble() < probability)
			{
				// Swapping two entries keeps the array a permutation. When a == b nothing changes,
				// but the chromosome still counts as mutated.
				int a=Random.getInstance().nextInt(permutation.length);
				int b=Random.getInstance().nextInt(permutation.length);
				int tmp=permutation[a];
				permutation[a]=permutation[b];
				permutation[b]=tmp;
				mutated=true;
			}
		}
		// No transformation is stored here, because getPhenotype builds it from the current arrays
		// on each call.
		if(mutated)
			resetFitness();
	}

	/**
	 * Crossover is not performed.
	 */
	@Override
	public void cross(Chromosome other)
	{
	}
	

	public ScatterplotChromosomeBase copy()
	{
		int[] nIndices = new int[indices.length];
		double[] nStarts = new double[starts.length];
		double[] nLengths = new double[lengths.length];
		double[] nOthers = new double[others.length];
		int [] nPermutation= new int[permutation.length];
		double [] nMultiples= new double[multiples.length];
		System.arraycopy(indices, 0, nIndices, 0, indices.length);
		System.arraycopy(starts, 0, nStarts, 0, starts.length);
		System.arraycopy(lengths, 0, nLengths, 0, lengths.length);
		System.arraycopy(others, 0, nOthers, 0, others.length);
		System.arraycopy(permutation, 0, nPermutation, 0, permutation.length);
		System.arraycopy(multiples, 0, nMultiples, 0, multiples.length);
		
		// The arrays are copied, while the bounds holder is shared. The cached fitness and
		// fixedIndices are carried over.
		ScatterplotChromosomeLinearProjection2 res = new ScatterplotChromosomeLinearProjection2(nIndices, nStarts, nLengths, nOthers,  nPermutation, nMultiples, bounds);
		res.fixedIndices = fixedIndices;
		res.fitness = fitness;
		res.fitnessFunction = fitnessFunction;
		return res;
	}

	public Object getPhenotype()
	{
		ScatterplotVisualization visualization = (ScatterplotVisualization) super.getPhenotype();
		// The matrix is the identity plus multiples[i] at (i, permutation[i]). For example,
		// permutation [1,0] with multiples [0.5,0] gives [[1,0.5],[0,1]]. When permutation[i] ==
		// i, that diagonal entry becomes 1 + multiples[i].
		double[][] projection=new double[others.length][others.length];
		for(int i=0;i<projection.length;i++)
		{
			projection[i][i]=1;
		}
		for(int i=0;i<permutation.length;i++)
		{
			projection[i][permutation[i]]+=multiples[i];
		}
		visualization.setTransformation(new LinearTransformation(projection));
		return visualization;
	}

	public String toString()
	{
		StringBuilder res = new StringBuilder();
		res.append("L");
		res.append(super.toString());
		res.append(Arrays.toString(permutation));
		res.append(Arrays.toString(multiples));
		return res.toString();
	}

}
