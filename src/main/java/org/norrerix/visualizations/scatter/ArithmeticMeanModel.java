/*
 * Averages the responses of several models element by element. Input and output counts are taken
 * from the first model, so at least one model is required.
 */
package org.norrerix.visualizations.scatter;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * A model source combining several <tt>ModelSource</tt>s in a single one taking the
 * arithmetic average of responses.
 * 
 */
public class ArithmeticMeanModel implements ModelSource {

	protected ModelSource[] models;

	public ArithmeticMeanModel(final ModelSource[] models) {

		this.models = models;
	}

	public double[][] getModelResponses(final double[][] inputs) {

		// Sums accumulate in place in the first model's response array; every model must return
		// arrays of the same shape, or the loops index out of bounds.
		double[][] res = models[0].getModelResponses(inputs);
		for (int i = 1; i < models.length; i++) {

			double[][] responses = models[i].getModelResponses(inputs);
			for (int j = 0; j < responses.length; j++) {
				for (int k = 0; k < responses[j].length; k++) {
					res[j][k] += responses[j][k];
				}
			}
		}

		// Example: two models answering 2 and 4 for the same cell sum to 6, and dividing by the
		// count of 2 gives 3.
		for (int i = 0; i < res.length; i++) {
			for (int j = 0; j < res[i].length; j++)
				res[i][j] /= models.length;
		}
		return res;
	}

	public int inputsNumber() {

		return models[0].inputsNumber();
	}

	public int outputsNumber() {

		return models[0].outputsNumber();
	}

	public String getName() {

		return "Arithmetic mean";
	}

}
