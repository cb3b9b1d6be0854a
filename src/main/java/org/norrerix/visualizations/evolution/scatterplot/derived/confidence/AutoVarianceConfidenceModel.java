package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class AutoVarianceConfidenceModel extends VarianceConfidenceModel {

	/**
	 * Confidences are kept only where the target lies strictly inside the range of model
	 * responses. They are then sorted per output.
	 */
	public AutoVarianceConfidenceModel(ModelSource[] models, DataSource data) {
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
				
				for (int k = 0; k < values.length; k ++) {
					values[k] = responses[k][i][j];
				}
				
				Arrays.sort(values);
				
				// Equality with the extreme response does not count as inside.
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

		// Only output 0 defines the normalizer, from its 1/8 quantile up to its maximum. An output
		// with no kept sample has an empty array, and this line throws.
		normalizer = new MinMaxNormalizer(vals2[0][vals2[0].length / 8], vals2[0][vals2[0].length - 1] - vals2[0][vals2[0].length / 8]);

	}


	/**
	 * Replacing the data-derived normalizer is rejected.
	 */
	@Override
	public void setNormalizer(Normalizer normalizer) {
		throw new UnsupportedOperationException();
	}	
	
	public MinMaxNormalizer getNormalizer() {
		return (MinMaxNormalizer) normalizer;
	}

	
	
}
