/*
 * Combines several models by multiplying their responses element-wise and taking the n-th root,
 * where n is the number of models. The input and output counts come from the first model, so at
 * least one model is required.
 */
package org.norrerix.visualizations.scatter;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Represents the model as the geometric mean of other models.
 */
public class GeometricMeanModel implements ModelSource{
	protected ModelSource[] models;
	
	public GeometricMeanModel(ModelSource[] models){
		this.models = models;
	}
	@Override
	public double[][] getModelResponses(double[][] inputs) {
		// The product accumulates in the array returned by the first model, so every other model
		// must return the same shape.
		double[][] res = models[0].getModelResponses(inputs);
		for (int i = 1; i < models.length; i++){
			double[][] responses = models[i].getModelResponses(inputs);
			for (int j = 0; j < responses.length; j++){
				for (int k = 0; k < responses[j].length; k++){
					res[j][k] *= responses[j][k];
				}
			}
		}
		for (int i = 0; i < res.length; i++){
			for (int j = 0; j < res[i].length; j++){
				// For example, responses 2 and 8 from two models give 16, and 16^(1/2) = 4. A
				// negative product yields NaN when more than one model is combined.
				res[i][j] = Math.pow(res[i][j], 1d / models.length);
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
		return "Geometric mean";
	}
}
