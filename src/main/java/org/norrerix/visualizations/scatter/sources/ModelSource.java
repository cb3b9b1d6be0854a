/*
 * Computes model response vectors for given input vectors, plus dimension counts.
 */
package org.norrerix.visualizations.scatter.sources;

public interface ModelSource {

	public double[][] getModelResponses(double[][] inputsVectors);
	
	public int inputsNumber();
	
	public int outputsNumber();

	public String getName();
	
}
