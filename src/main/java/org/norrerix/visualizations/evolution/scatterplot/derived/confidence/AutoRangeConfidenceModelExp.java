package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class AutoRangeConfidenceModelExp extends RangeConfidenceModelExp {

	/**
	 * The normalizer is learned from the data. Only confidences where the target lies strictly
	 * between the lowest and highest model response are kept.
	 */
	public AutoRangeConfidenceModelExp(ModelSource[] models, DataSource data) {
		double[][] inputs = data.getInputDataVectors();
		double[][] outputs = data.getOutputDataVectors();
		
		List<Double>[] vals = new List[data.outputsNumber()];
		for (int i = 0; i < vals.length; i ++) {
			vals[i] = new ArrayList<Double>(inputs.length);
		}

		
		double[][][] responses = new double[models.length][][];
		double[] values = new double[models.length];
		// Get the results of the models
		for (int i = 0; i < models.length; i ++) {
			responses[i] = models[i].getModelResponses(inputs);
		}
		
		// Compute the confidence of the models' responses for those data
		double[][] confidenceValues = getConfidence(responses);
		
		for (int i = 0; i < confidenceValues.length; i++) {
			for (int j = 0; j < confidenceValues[i].length; j ++) {
				
				// Sorting this reused buffer gives the model spread for this sample and output. At
				// least one model is required.
				for (int k = 0; k < values.length; k ++) {
					values[k] = responses[k][i][j];
				}
				
				Arrays.sort(values);
				
				if (outputs[i][j] > values[0]
				    && outputs[i][j] < values[values.length - 1]
			    ) {
					vals[j].add(confidenceValues[i][j]);				
				}
			}
		}
		
		Double[][] vals2 = new Double[vals.length][];
		for (int i = 0; i < vals2.length; i ++) {
			vals2[i] = new Double[vals[i].size()];
			vals2[i] = vals[i].toArray(vals2[i]);
			Arrays.sort(vals2[i]);
		}

		// Only output 0 is used. The lower bound is the 1/8 quantile (80 values give index 10) and
		// the width reaches from it to the maximum. If no target fell inside the spread, the empty
		// array makes this throw.
		normalizer = new MinMaxNormalizer(vals2[0][vals2[0].length / 8], vals2[0][vals2[0].length - 1] - vals2[0][vals2[0].length / 8]);

	}


	/**
	 * The normalizer is fixed by the constructor.
	 */
	@Override
	public void setNormalizer(Normalizer normalizer) {
		throw new UnsupportedOperationException();
	}	
	
	/**
	 * The cast holds as long as normalizer keeps the MinMaxNormalizer set in the constructor.
	 */
	public MinMaxNormalizer getNormalizer() {
		return (MinMaxNormalizer) normalizer;
	}

	
	
}
