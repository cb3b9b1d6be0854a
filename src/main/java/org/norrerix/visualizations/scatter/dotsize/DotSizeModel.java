/*
 * Maps one point's inputs, outputs, source and vector indices to an integer dot size; each init
 * overload receives the visualization or source it works with.
 */
package org.norrerix.visualizations.scatter.dotsize;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

public interface DotSizeModel {
	public void init(ScatterplotVisualization visualization);
	public void init(ScatterplotSource source);
	
	
	public int getSize(double[] inputs, double[] outputs, int dataSourceIndex, int vectorIndex, int[] inputsIndices, int[] outputsIndices);
	public String getName();
}
