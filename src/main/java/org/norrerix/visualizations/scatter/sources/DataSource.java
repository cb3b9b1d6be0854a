/*
 * Supplies input and output data vectors, their per-vector counts, and a name.
 */
package org.norrerix.visualizations.scatter.sources;

public interface DataSource {

	public double[][] getInputDataVectors();
	
	public double[][] getOutputDataVectors();
	
	public int inputsNumber();
	
	public int outputsNumber();
	
	public String getName();
		
}
