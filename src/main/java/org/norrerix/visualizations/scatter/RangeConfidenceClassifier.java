/*
 * Combines several model sources into one: each input row goes to every model, the per-model
 * responses become a per-output confidence through a shared range-confidence model, and the
 * minimum, maximum or mean combination chosen by mode is scaled by that confidence. Input and
 * output counts come from the first model.
 */
package org.norrerix.visualizations.scatter;

import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.MinMaxNormalizer;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.RangeConfidenceModel;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class RangeConfidenceClassifier implements ModelSource {

	ModelSource[] models;


	/**
	 * Shared by all instances; its normalizer maps into the range -1 to 1.
	 */
	protected static RangeConfidenceModel confidenceModel = new RangeConfidenceModel();
	static {
		confidenceModel.setNormalizer(new MinMaxNormalizer(-1, 1));
	}
	public static final int MIN_MODE = 0;
	public static final int MAX_MODE = 1;
	public static final int AVG_MODE = 2;
	protected int mode;

	
	public RangeConfidenceClassifier(ModelSource[] models, int mode) {
		this.models = models;
		this.mode = mode;
	}

	@Override
	public double[][] getModelResponses(double[][] inputs) {
		
		double[][] confidence = new double[inputs.length][];
		double[][] responses = new double[models.length][];
		// One-row buffer reused for every input row and sized from the first row, so all rows are
		// expected to have that length.
		double[][] input = new double[1][inputs[0].length];
		

		for(int j = 0; j < inputs.length; j++) {
			System.arraycopy(inputs[j], 0, input[0], 0, inputs[j].length);
			
			for(int i = 0; i < models.length; i++) {
				responses[i] = models[i].getModelResponses(input)[0];
			}
			
			// responses holds one row per model, each being that model's output vector for the
			// current input.
			confidence[j] = confidenceModel.getConfidence(responses);
			
		}		
		
		double[][] outputs = null;
		
		switch(mode) {
		case MIN_MODE:
			outputs =  new MinimumModel(models).getModelResponses(inputs);
			break;
		case MAX_MODE:
			outputs =  new MaximumModel(models).getModelResponses(inputs);
			break;
		case AVG_MODE:
			outputs =  new ArithmeticMeanModel(models).getModelResponses(inputs);
			break;
		}

		
		// Scaling is element-wise, so confidence[i] needs an entry for each output column of row
		// i.
		for(int i = 0; i < outputs.length; i++) {
			for(int j = 0; j < outputs[i].length; j++) {
				outputs[i][j] *= confidence[i][j];
			}
		}
		
		
		return outputs;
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
		return "Range Confidence Classifier";
	}



	

}
