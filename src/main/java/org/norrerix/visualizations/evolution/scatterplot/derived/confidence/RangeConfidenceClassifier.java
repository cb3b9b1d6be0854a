/*
 * A model source that averages several models and scales each averaged output by their range-based
 * confidence, printing each step to standard output.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class RangeConfidenceClassifier implements ModelSource {

	protected ModelSource[] models;
	protected int iNumber, oNumber;
	
	/**
	 * Shared by all instances; it normalizes with the MinMaxNormalizer(-1, 1) set in the static
	 * block.
	 */
	protected static RangeConfidenceModel confidenceModel = new RangeConfidenceModel();
	static {
		confidenceModel.setNormalizer(new MinMaxNormalizer(-1, 1));
	}

	public RangeConfidenceClassifier(ModelSource[] models) {
		this.models = models;
		// With an empty array both counts stay 0; otherwise every model must match the first
		// model's counts or construction fails.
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
		System.out.println("RANGE CONFIDENCE");
		double[][] confidence = confidenceModel.getConfidence(responses);
		// Results are indexed [input point][output], like the confidence array.
		double[][] avgResponses = FitnessTools.getAvgResponses(responses, 1);
		double[] values = new double[models.length];
		for (int i = 0; i < avgResponses.length; i++) {
			for (int j = 0; j < avgResponses[i].length; j++) {
				for (int k = 0; k < models.length; k++) {
					values[k] = responses[k][i][j];
				}
				String s = "a" + avgResponses[i][j] + " c" + confidence[i][j] + " -- " + Arrays.toString(values);
				// Each average is scaled in place by the confidence at the same input point and
				// output, so an average of 0.8 with confidence 0.5 becomes 0.4.
				avgResponses[i][j] *= confidence[i][j];
				System.out.println(avgResponses[i][j] + " = " + s);
			}
		}
		return avgResponses;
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
