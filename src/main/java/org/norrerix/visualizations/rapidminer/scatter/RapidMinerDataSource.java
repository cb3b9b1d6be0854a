package org.norrerix.visualizations.rapidminer.scatter;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.Attributes;
import com.rapidminer.example.Example;
import com.rapidminer.example.ExampleSet;

import org.norrerix.visualizations.scatter.sources.DataSource;

/**
 * The data of an example set: the regular attributes are the inputs; a numerical label is one output, a nominal
 * label one output per class (one-hot, in the order of the label's mapping).
 */
public class RapidMinerDataSource implements DataSource {

	protected double[][] inputs;
	protected double[][] outputs;
	protected int inputsNumber;
	protected int outputsNumber;

	/**
	 * The values are copied, so later changes of the example set do not reach this source.
	 */
	public RapidMinerDataSource(ExampleSet set) {
		Attributes attributes = set.getAttributes();
		Attribute label = attributes.getLabel();
		inputsNumber = attributes.size();
		outputsNumber = label.isNominal() ? label.getMapping().size() : 1;
		inputs = new double[set.size()][];
		outputs = new double[set.size()][];
		int i = 0;
		for (Example example : set) {
			inputs[i] = new double[inputsNumber];
			int j = 0;
			for (Attribute attribute : attributes)
				inputs[i][j++] = example.getValue(attribute);
			outputs[i] = new double[outputsNumber];
			// A nominal value is its index in the label's mapping.
			if (label.isNominal())
				outputs[i][(int) example.getValue(label)] = 1;
			else
				outputs[i][0] = example.getValue(label);
			i++;
		}
	}

	@Override
	public double[][] getInputDataVectors() {
		return inputs;
	}

	@Override
	public double[][] getOutputDataVectors() {
		return outputs;
	}

	@Override
	public int inputsNumber() {
		return inputsNumber;
	}

	@Override
	public int outputsNumber() {
		return outputsNumber;
	}

	@Override
	public String getName() {
		return "Data";
	}

}
