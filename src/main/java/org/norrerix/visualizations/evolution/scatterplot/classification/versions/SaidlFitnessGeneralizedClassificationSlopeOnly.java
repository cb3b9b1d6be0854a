/*
 * Scores a scatterplot view for classification by slope size alone. It asks for the model
 * responses over the view's grid and averages them geometrically across models. It then returns
 * the mean of the inherited getYSize over every output index in yr.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * Only slope size. 
 */
public class SaidlFitnessGeneralizedClassificationSlopeOnly extends
		SaidlFitnessGeneralizedClassification {

	public SaidlFitnessGeneralizedClassificationSlopeOnly(ModelSource[] models,
			DataSource data) {
		super(models, data);
	}

	@Override
	protected double getFitness(int[] indices, double[] starts,
			double[] lengths, double[] others, ReversibleTransformation t) {
		double length = 1;
		// Geometric mean of the axis lengths
		for (int i = 0; i < lengths.length; i ++) {
			length *= lengths[i];
		}
		length = Math.pow(length, 1.0 / lengths.length);

		double[][][] responses = getResponses(indices, starts, lengths,
				others, t);
	
		double[][] avgResponses = FitnessTools.getGeomAvgResponses(responses);
		double res = 0;
		// Each index of yr is scored separately, and the sum is divided by yr.length, so each
		// output weighs the same.
		for(int i = 0; i < yr.length; i ++) {
			res += getYSize(responses, avgResponses, i, indices.length);
		}
		res /= yr.length;
		return res;
	}

	
}
