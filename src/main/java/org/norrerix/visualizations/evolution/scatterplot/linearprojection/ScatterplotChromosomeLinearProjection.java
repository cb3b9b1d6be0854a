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
 * Chromosome for scatterplot with linear projection.
 */
public class ScatterplotChromosomeLinearProjection extends ScatterplotChromosomeBase {
		
	/**
	 * Matrix for linear transformation.
	 */
	protected double[][] projection;

	/**
	 * Sample of data used for projection creation and bounds.
	 */
	protected double[][] inputs;
	
	
	/**
	 * Linear transformation
	 */
	LinearTransformation t;
	
	/**
	 * Create chromosome.
	 * 
	 * @param fitness   Fitness function. 
	 * @param starts    Starting positions.
	 * @param lengths   Lenghts of the axes.
	 * @param others    Parameters used in mapping.
	 * @param projection Projection matrix.
	 * @param inputs Sample of data used for projection creation and bounds.
	 */
	public ScatterplotChromosomeLinearProjection(FitnessFunction fitness, double[] starts, double[] lengths, 
			double[] others, double[][] projection, double[][] inputs)
	{
		// Indices are fixed to 0..n-1 here.
		super(fitness, new int[starts.length], starts, lengths, others, true, null);
		this.projection=projection;
		for(int  i=0;i< indices.length;i++)
		{
			indices[i]=i;
		}
		this.inputs=inputs;	
		setProjection();
	}
	
	/**
	 * Set projection and bounds
	 */
	protected void setProjection()
	{
		// If building fails, the exception is only printed. t then keeps its previous value (null
		// for a new chromosome), and getPhenotype reports that by returning null.
		try{
		t=new LinearTransformation(projection);
		// The bounds come from the transformed sample, so they must be rebuilt after every change
		// to the matrix.
		bounds=new ScatterplotChromosomeBoundsHolder(t.transformForwards(inputs));
		}
		catch (Exception ex)
		{ex.printStackTrace();}
	}
	

	
	/**
	 * Create full chromosome with identity linear projection.
	 * 
	 * @param fitness   Fitness function. 
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param inputs Sample of data used for projection creation and bounds.
	 */
	public ScatterplotChromosomeLinearProjection(FitnessFunction fitness, int[] indices, double[] starts, 
			double[] lengths,  double[] others, double[][] inputs)
	{
		super(fitness, indices, starts, lengths, others, true, null);
		// Identity matrix sized by the number of parameters.
		this.projection=new double[others.length][others.length];
		for(int i=0;i<projection.length;i++)
		{
			projection[i][i]=1;
		}
		this.inputs=inputs;	
		setProjection();
	}
	
	
	/**
	 * Create full chromosome with specific linear projection.
	 * 
	 * @param fitness   Fitness function. 
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param fixedIndices true if indices shouldn't be mutated.
	 * @param projection Projection matrix.
	 * @param inputs Sample of data used for projection creation and bounds.
	 */
	public ScatterplotChromosomeLinearProjection(FitnessFunction fitness, int[] indices, double[] starts, 
			double[] lengths,  double[] others, boolean fixedIndices, double [][] projection, double[][] inputs)
	{
		super(fitness, indices, starts, lengths, others, fixedIndices, null);
		this.projection=projection;
		this.inputs=inputs;	
		setProjection();
	}
	
	/**
	 * Create full chromosome with specific linear projection.
	 * 
	 * @param fitness   Fitness function. 
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param projection Projection matrix.
	 * @param inputs Sample of data used for projection creation and bounds.
	 */
	public ScatterplotChromosomeLinearProjection(FitnessFunction fitness, int[] indices, double[] starts, 
			double[] lengths,  double[] others, double [][] projection, double[][] inputs)
	{
		super(fitness, indices, starts, lengths, others, true, null);
		this.projection=projection;
		this.inputs=inputs;	
		setProjection();
	}
	
	
	/**
	 * Create chromosome with uninitialized fitness function.
	 * 
	 * @param indices   Indices of the axes.
	 * @param starts    Starting positions.
	 * @param lengths   Lengths of the axes.
	 * @param others    Parameters used in mapping.
	 * @param projection Projection matrix.
	 * @param inputs Sample of data used for projection creation and bounds.
	 */
	protected ScatterplotChromosomeLinearProjection(int[] indices, double[] starts, double[] lengths, 
			double[] others, double [][] projection, double[][] inputs)
	{
		super(indices, starts, lengths, others,false,null);
		this.projection=projection;
		this.inputs=inputs;	
		setProjection();
	}
	
	/**
	 * Always higher is better than lower.
	 */
	@Override
	public int compareTo(Chromosome o)
	{
		int result=super.compareTo(o);
		// Integer.MIN_VALUE from the base comparison is passed through unchanged, without
		// projection terms.
		if(result==Integer.MIN_VALUE)
			return result;
		if(o instanceof ScatterplotChromosomeLinearProjection)
		{
			ScatterplotChromosomeLinearProjection ch=(ScatterplotChromosomeLinearProjection) o;
			// Each matrix entry where this chromosome is greater adds its own power of two. The
			// powers start at 2 raised to the number of base parameters, with indices counted only
			// when they are mutable. For example, 2 starts, 2 lengths, 3 others and fixed indices
			// start at 2^7 = 128. The powers stop at 2^30, so the result stays a non-negative int
			// and later entries share that bit.
			int t=(int)Math.pow(2, starts.length+lengths.length+others.length
						+ (fixedIndices?0:indices.length));
			for(int i=0;i<projection.length;i++)
			{
				for(int j=0;j<projection[i].length;j++)
				{
					if(projection[i][j]>ch.projection[i][j])
						result|=t;
					if(t<1<<30)
						t*=2;
				}
			}
			return result;
		}
		return result;
	}
	
	/**
	 * Euclidean distance of all the parameters, across all the values.
	 */
	@Override
	public double weightedDistanceTo(DistanceMeasurable o)
	{
		double result=super.weightedDistanceTo(o);
		if(!(o instanceof ScatterplotChromosomeLinearProjection))
		{
			// Against a chromosome without a projection, each entry is measured against 1.
			for(int i=0;i<projection.length;i++)
				for(int j=0;j<projection[i].length;j++)
				{
					result+=dist(projection[i][j],1);
				}
			return result;
		}
		ScatterplotChromosomeLinearProjection cp=(ScatterplotChromosomeLinearProjection)o;
		for(int i=0;i<projection.length;i++)
			for(int j=0;j<projection[i].length;j++)
			{
				result+=dist(projection[i][j],cp.projection[i][j]);
			}
		return result;
	}
	
	/**
	 * Mutate transformation matrix.
	 */
	@Override
	public	void mutate(double probability)
	{
		super.mutate(probability);
		boolean mutated=false;
		for(int i=0;i<projection.length;i++)
		{
			for(int j=0;j<projection[i].length;j++)
			{
				if (Random.getInstance().nextDouble() < probability)
				{
					// The entry is replaced by a fresh random value rather than perturbed.
					projection[i][j] = Random.getInstance().nextDouble();
					mutated = true;
				}
			}
		}
		if (mutated)
		{
			resetFitness();
			// The transformation and bounds are rebuilt only when some entry changed.
			setProjection();
		}
	}
	
	/**
	 * Crossover projection matrixes.
	 */
	@Override
	public void cross(Chromosome o)
	{
		// Only projection chromosomes of the same matrix shape can be crossed.
		if(!(o instanceof ScatterplotChromosomeLinearProjection))
			throw new RuntimeException("Cannot perform crossover.");
		super.cross(o);
		ScatterplotChromosomeLinearProjection other=(ScatterplotChromosomeLinearProjection)o;
		for(int i=0;i<projection.length;i++)
		{
			for(int j=0;j<projection[i].length;j++)
			{
				// Matrices are averaged element-wise; for example, 0.2 and 0.6 give 0.4. The other
				// chromosome's matrix is left unchanged.
				projection[i][j]+=other.projection[i][j];
				projection[i][j]/=2.0;
			}
		}
		setProjection();
	}
	
	@Override
	public ScatterplotChromosomeBase copy()
	{
		int[] nIndices=new int[indices.length];
		double [] nStarts=new double[starts.length];
		double [] nLengths=new double[lengths.length];
		double [] nOthers=new double[others.length];
		// This assumes a square matrix.
		double [][] nProjection=new double[projection.length][projection.length];
		System.arraycopy(indices, 0, nIndices, 0, indices.length);
		System.arraycopy(starts, 0, nStarts, 0, starts.length);
		System.arraycopy(lengths, 0, nLengths, 0, lengths.length);
		System.arraycopy(others, 0, nOthers, 0, others.length);
		for(int i=0;i<projection.length;i++)
			System.arraycopy(projection[i], 0, nProjection[i], 0 , projection[i].length);
		// Arrays are copied, while the inputs sample is shared. The cached fitness and
		// fixedIndices are carried over.
		ScatterplotChromosomeLinearProjection res=new ScatterplotChromosomeLinearProjection(nIndices, nStarts, nLengths, nOthers, nProjection, inputs);
		res.fixedIndices=fixedIndices;
		res.fitness=fitness;
		res.fitnessFunction=fitnessFunction;
		return res;
	}

	public Object getPhenotype() {
		// No transformation means no phenotype.
		if(t==null)
			return null;
		ScatterplotVisualization visualization = (ScatterplotVisualization) super.getPhenotype();
		visualization.setTransformation(t);
		return visualization;
	}
	
	public String toString()
	{
		StringBuilder res=new StringBuilder();
		res.append("P");
		res.append(super.toString());
		res.append("[");
		for(int i=0;i<projection.length;i++)
		{
			res.append(Arrays.toString(projection[i]));
		}
		res.append("]");
		return res.toString();
	}

}
