package org.norrerix.visualizations.evolution.scatterplot.regre.versions;

import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Variant of the fitness function of Saidl et al. (Semantics-preserving visual abstraction) 
 * with a range-based size measure of the averaged model responses.
 */
public class SaidlFitnessLogGeneralized extends SaidlFitnessLogInterestingnessGeneralized {

	/**
	 * Create a new Saidl-like fitness function for the given models and data set.
	 */
	public SaidlFitnessLogGeneralized(ModelSource[] models, DataSource data) {
		super(models, data);
	}
	
	/**
	 * Approx. normalized size of the averaged responses for an output, by distance between largest and smallest value. 
	 */
	@Override
	protected double getYSize(double[][][] responses, double[][] avgResponses, int output, int numDim) {
		// Range of the averaged responses relative to yr[output], e.g. max 7, min 3 and yr 8 give
		// 0.5. With no samples, max - min is negative infinity.
		double max = Double.NEGATIVE_INFINITY;
		double min = Double.POSITIVE_INFINITY;
		for (int i = 0; i < avgResponses.length; i++) {
			max = Math.max(max, avgResponses[i][output]);
			min = Math.min(min, avgResponses[i][output]);
		}
		return (max-min)/yr[output];
	}
	
}
