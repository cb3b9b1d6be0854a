package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Base for models giving bounds for the data (quality of data).
 */
public abstract class VarianceModelBase implements VarianceModel {

	
	/**
	 * For each point on the grid for each output gets pair of bounds.
	 * @param outputs outputs for the points [i][j][k] -> k-th output of j-th point of i-th model.
	 * @return Results[k][i][j] (i=0 lower bound i=1  upper bound) bounds for j-th output for k-th point from grid 
	 */
	public double[][][] getBounds(double[][][] outputs)
	{
		// One buffer is reused for every grid point, so getBounds(double[][]) must not keep a
		// reference to it. It is sized from point 0, so every point needs the same number of
		// outputs.
		double [][] in=new double[outputs.length][outputs[0][0].length];
		double [][][] res=new double[outputs[0].length][][];
		for(int i=0;i<outputs[0].length;i++)
		{
			for(int j=0;j<outputs.length;j++)
				for(int k=0;k<outputs[j][i].length;k++)
					in[j][k]=outputs[j][i][k];
			res[i]=getBounds(in);
		}
		return res;
	}
	
	
}
