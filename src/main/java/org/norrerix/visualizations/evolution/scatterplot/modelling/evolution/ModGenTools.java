package org.norrerix.visualizations.evolution.scatterplot.modelling.evolution;

import configuration.CfgTemplate;
import configuration.classifiers.single.ClassifierModel;
import configuration.classifiers.single.ClassifierModelConfig;
import configuration.models.single.PolynomialModel;
import configuration.models.single.PolynomialModelConfig;

import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Learns models from configuration templates and gives them as model sources. Polynomial models
 * and classifiers of them can be learned; any other template throws an <tt>IllegalArgumentException</tt>.
 */
public class ModGenTools {

	/**
	 * Learns a model of the first output of the data.
	 */
	public static ModelSource learnRegressionModel(CfgTemplate cfg, DataSource data) {
		if (!(cfg instanceof PolynomialModelConfig))
			throw new IllegalArgumentException("No regression learner for " + cfg.getClass().getSimpleName() + ".");
		final PolynomialModel model = new PolynomialModel((PolynomialModelConfig) cfg);
		double[][] outputs = data.getOutputDataVectors();
		double[] y = new double[outputs.length];
		for (int i = 0; i < y.length; i++)
			y[i] = outputs[i][0];
		model.learn(data.getInputDataVectors(), y);
		return new LearnedModel(data.inputsNumber(), 1, "Polynomial model") {
			double[] respond(double[] input) {
				return new double[]{model.getOutput(input)};
			}
		};
	}

	/**
	 * Learns a classifier from data with one output per class (1 for the class of the row, else 0).
	 * Its responses are class probabilities: each in [0,1], summing to 1.
	 */
	public static ModelSource learnClassifier(CfgTemplate cfg, DataSource data) {
		if (!(cfg instanceof ClassifierModelConfig))
			throw new IllegalArgumentException("No classifier learner for " + cfg.getClass().getSimpleName() + ".");
		final ClassifierModel model = new ClassifierModel((ClassifierModelConfig) cfg);
		model.learn(data.getInputDataVectors(), data.getOutputDataVectors());
		return new LearnedModel(data.inputsNumber(), data.outputsNumber(), "Polynomial classifier") {
			double[] respond(double[] input) {
				return model.getOutputProbabilities(input);
			}
		};
	}

	/**
	 * A learned model answering one input vector at a time.
	 */
	protected static abstract class LearnedModel implements ModelSource {
		protected int inputs;
		protected int outputs;
		protected String name;

		protected LearnedModel(int inputs, int outputs, String name) {
			this.inputs = inputs;
			this.outputs = outputs;
			this.name = name;
		}

		abstract double[] respond(double[] input);

		public double[][] getModelResponses(double[][] inputsVectors) {
			double[][] res = new double[inputsVectors.length][];
			for (int i = 0; i < res.length; i++)
				res[i] = respond(inputsVectors[i]);
			return res;
		}

		public int inputsNumber() {
			return inputs;
		}

		public int outputsNumber() {
			return outputs;
		}

		public String getName() {
			return name;
		}
	}
}
