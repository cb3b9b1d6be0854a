package org.norrerix.visualizations.rapidminer.scatter;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.Example;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.example.table.DoubleArrayDataRow;
import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.learner.PredictionModel;

import java.util.ArrayList;
import java.util.List;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * The responses of a RapidMiner prediction model: the prediction for a numerical label, the confidence of each
 * class for a nominal one. Inputs and outputs follow the attributes of the header example set, as in
 * RapidMinerDataSource of that set.
 */
public class RapidMinerModelSource implements ModelSource {

	protected PredictionModel model;
	protected ExampleSet header;

	/**
	 * The model's training set gives the attributes.
	 */
	public RapidMinerModelSource(PredictionModel model) {
		this(model, model.getTrainingHeader());
	}

	/**
	 * The given example set gives the attributes, so the class order is that of its label.
	 */
	public RapidMinerModelSource(PredictionModel model, ExampleSet header) {
		this.model = model;
		this.header = header;
	}

	/**
	 * Applies the model to one example per input vector; the result is a new array on every call. An
	 * OperatorException of the model is thrown as a RuntimeException.
	 */
	@Override
	public double[][] getModelResponses(double[][] inputsVectors) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		for (Attribute attribute : header.getAttributes())
			attributes.add(AttributeFactory.createAttribute(attribute));
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		// The table adds the prediction columns to its rows, so they get copies.
		for (double[] vector : inputsVectors)
			table.addDataRow(new DoubleArrayDataRow(vector.clone()));

		ExampleSet result;
		try {
			result = model.apply(table.createExampleSet());
		} catch (OperatorException e) {
			throw new RuntimeException(e);
		}

		Attribute label = header.getAttributes().getLabel();
		double[][] responses = new double[inputsVectors.length][];
		int i = 0;
		for (Example example : result) {
			if (label.isNominal()) {
				List<String> classes = label.getMapping().getValues();
				responses[i] = new double[classes.size()];
				for (int c = 0; c < classes.size(); c++)
					responses[i][c] = example.getConfidence(classes.get(c));
			} else
				responses[i] = new double[] { example.getValue(result.getAttributes().getPredictedLabel()) };
			i++;
		}
		return responses;
	}

	@Override
	public int inputsNumber() {
		return header.getAttributes().size();
	}

	@Override
	public int outputsNumber() {
		Attribute label = header.getAttributes().getLabel();
		return label.isNominal() ? label.getMapping().size() : 1;
	}

	@Override
	public String getName() {
		return model.getName();
	}

}
