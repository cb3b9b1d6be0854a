// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.learner;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.ResultObjectAdapter;
import com.rapidminer.tools.Ontology;

/**
 * A learned model that predicts the label of its training set.
 */
public abstract class PredictionModel extends ResultObjectAdapter {

	private static final long serialVersionUID = 1L;
	private final ExampleSet trainingHeader;

	/**
	 * The host keeps only the attributes of the training set; here the set itself is kept.
	 */
	protected PredictionModel(ExampleSet trainingExampleSet) {
		this.trainingHeader = trainingExampleSet;
	}

	public ExampleSet getTrainingHeader() {
		return trainingHeader;
	}

	public Attribute getLabel() {
		return trainingHeader.getAttributes().getLabel();
	}

	/**
	 * Adds the predicted label and, for a nominal label, one confidence attribute per class (role
	 * "confidence_" + class) to the set, predicts them and returns the same set. The regular attributes are read
	 * by position, in the order of the training set.
	 */
	public ExampleSet apply(ExampleSet exampleSet) throws OperatorException {
		Attribute label = getLabel();
		Attribute predictedLabel = AttributeFactory.createAttribute(label, "prediction");
		exampleSet.getExampleTable().addAttribute(predictedLabel);
		exampleSet.getAttributes().setSpecialAttribute(predictedLabel, "prediction");
		if (label.isNominal()) {
			for (String value : label.getMapping().getValues()) {
				Attribute confidence = AttributeFactory.createAttribute("confidence(" + value + ")", Ontology.NUMERICAL);
				exampleSet.getExampleTable().addAttribute(confidence);
				exampleSet.getAttributes().setSpecialAttribute(confidence, "confidence_" + value);
			}
		}
		return performPrediction(exampleSet, predictedLabel);
	}

	public abstract ExampleSet performPrediction(ExampleSet exampleSet, Attribute predictedLabel) throws OperatorException;
}
