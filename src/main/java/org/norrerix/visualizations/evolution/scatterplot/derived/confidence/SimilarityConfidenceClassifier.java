/*
 * Each response is the models' average, scaled by how similar their responses are at that point
 * and clamped into 0..1.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Calculates the confidence of the model.
 * The average response of the models is multiplied by the local similarity of their responses.
 */
public class SimilarityConfidenceClassifier implements ModelSource {

	protected ModelSource[] models;
	protected int iNumber, oNumber;
	protected FitnessTools fitnessTools;

	public SimilarityConfidenceClassifier(ModelSource[] models, DataSource data) {
		this.models = models;
		fitnessTools = new FitnessTools();
		// The similarity measure is fitted once, here, to the given data and models.
		fitnessTools.adjustFitness(data, models);
		if (models.length > 0) {
			iNumber = models[0].inputsNumber();
			oNumber = models[0].outputsNumber();
		}
		for (int i = 0; i < models.length; i++) {
			if (models[i].inputsNumber() != iNumber) {
				throw new IllegalArgumentException("Models must have same inputs number.");
			}
			if (models[i].outputsNumber() != oNumber) {
				throw new IllegalArgumentException("Models must have same outputs number.");
			}
		}
	}

	@Override
	public double[][] getModelResponses(double[][] inputs) {
		double[][][] responses = new double[models.length][][];
		for (int i = 0; i < models.length; i++) {
			responses[i] = models[i].getModelResponses(inputs);
		}
		// Results are indexed [input point][output].
		double[][] res = FitnessTools.getAvgResponses(responses);
		double[] values = new double[responses.length];
		for (int i = 0; i < res.length; i++) {
			for (int j = 0; j < res[i].length; j++) {
				for (int k = 0; k < values.length; k++) {
					values[k] = responses[k][i][j];
				}
				System.out.println(res[i][j] + " " + fitnessTools.evaluateLocalSimilarityNormalized(values));
				res[i][j] *= fitnessTools.evaluateLocalSimilarityNormalized(values);
				// An average of 0.9 with similarity 0.5 gives 0.45; a product above 1 becomes 1,
				// and a negative one becomes 0.
				res[i][j] = Math.min(1, Math.max(0, res[i][j])); //cropping
			}
		}
		return res;
	}

	@Override
	public int inputsNumber() {
		return iNumber;
	}

	@Override
	public int outputsNumber() {
		return oNumber;
	}

	@Override
	public String getName() {
		return "Multiplication classifier";
	}

}
