// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.learner.lazy;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.Attributes;
import com.rapidminer.example.Example;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.learner.PredictionModel;

/**
 * k nearest neighbours by Euclidean distance on the regular attributes, learned from the training set: a
 * numerical label is predicted as the neighbours' mean label; for a nominal label each class gets the share of
 * the neighbours in it as its confidence, and the prediction is the most frequent class.
 */
public class KNNModel extends PredictionModel {

	private static final long serialVersionUID = 1L;
	private final int k;
	private final double[][] points;
	private final double[] labels;

	public KNNModel(ExampleSet trainingSet, int k) {
		super(trainingSet);
		this.k = k;
		points = new double[trainingSet.size()][];
		labels = new double[trainingSet.size()];
		Attribute label = trainingSet.getAttributes().getLabel();
		int i = 0;
		for (Example example : trainingSet) {
			points[i] = values(example, trainingSet.getAttributes());
			labels[i++] = example.getValue(label);
		}
	}

	@Override
	public String getName() {
		return k + "-NN";
	}

	@Override
	public ExampleSet performPrediction(ExampleSet exampleSet, Attribute predictedLabel) {
		Attribute label = getLabel();
		int n = Math.min(k, points.length);
		for (Example example : exampleSet) {
			double[] x = values(example, exampleSet.getAttributes());
			final double[] distances = new double[points.length];
			Integer[] order = new Integer[points.length];
			for (int i = 0; i < points.length; i++) {
				order[i] = i;
				for (int j = 0; j < x.length; j++)
					distances[i] += (x[j] - points[i][j]) * (x[j] - points[i][j]);
			}
			Arrays.sort(order, Comparator.comparingDouble(i -> distances[i]));
			if (label.isNominal()) {
				List<String> classes = label.getMapping().getValues();
				double[] shares = new double[classes.size()];
				int best = 0;
				for (int i = 0; i < n; i++)
					shares[(int) labels[order[i]]] += 1.0 / n;
				for (int c = 0; c < shares.length; c++) {
					example.setConfidence(classes.get(c), shares[c]);
					if (shares[c] > shares[best])
						best = c;
				}
				example.setValue(predictedLabel, best);
			} else {
				double sum = 0;
				for (int i = 0; i < n; i++)
					sum += labels[order[i]];
				example.setValue(predictedLabel, sum / n);
			}
		}
		return exampleSet;
	}

	private static double[] values(Example example, Attributes attributes) {
		double[] values = new double[attributes.size()];
		int j = 0;
		for (Attribute attribute : attributes)
			values[j++] = example.getValue(attribute);
		return values;
	}
}
