package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Interface of models which give bounds for the data (quality of data)
 */
public interface VarianceModel {

	
	/**
	 * For each output gets pair of bounds.
	 * @param outputs Normalized outputs.
	 * @return Results ([i][0] and [i][1]) bound for i-th output.
	 */
	public double[][] getBounds(double[][] outputs);
	
	
	/**
	 * For each point on the grid for each output gets pair of bounds.
	 * @param outputs outputs for the points [i][j][k] -> k-th output of j-th point of i-th model.
	 * @return Results[k][i][j] (i=0 lower bound i=1  upper bound) bounds for j-th output for k-th point from grid 
	 */
	public double[][][] getBounds(double[][][] outputs);
	
	
}
