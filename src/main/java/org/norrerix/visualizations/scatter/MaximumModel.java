/*
 * Combines several models by taking, for each instance and output, the largest response any of
 * them gives. It reports the first model's input and output counts, so it needs at least one
 * model.
 */
package org.norrerix.visualizations.scatter;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Represents the model as the maximum response of other models.
 */
public class MaximumModel implements ModelSource{
	protected ModelSource[] models;
	
	public MaximumModel(ModelSource[] models){
		this.models = models;
	}
	@Override
	public double[][] getModelResponses(double[][] inputs) {
		// Maxima accumulate in the first model's returned array; for example, responses 0.3, 0.7
		// and 0.5 leave 0.7.
		double[][] res = models[0].getModelResponses(inputs);
		for (int i = 1; i < models.length; i++){
			double[][] responses = models[i].getModelResponses(inputs);
			for (int j = 0; j < responses.length; j++){
				for (int k = 0; k < responses[j].length; k++){
					res[j][k] = Math.max(res[j][k], responses[j][k]);
				}
			}
		}
		return res;
	}
	
	@Override
	public int inputsNumber() {
		return models[0].inputsNumber();
	}
	
	@Override
	public int outputsNumber() {
		return models[0].outputsNumber();
	}
	
	@Override
	public String getName() {
		return "Maximum";
	}
}
