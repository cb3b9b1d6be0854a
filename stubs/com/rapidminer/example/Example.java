// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example;

import com.rapidminer.example.table.DoubleArrayDataRow;

/**
 * One row seen through the attributes of an example set. A nominal value is its mapping index.
 */
public class Example {

	private final DoubleArrayDataRow row;
	private final ExampleSet exampleSet;

	public Example(DoubleArrayDataRow row, ExampleSet exampleSet) {
		this.row = row;
		this.exampleSet = exampleSet;
	}

	public double getValue(Attribute attribute) {
		return row.get(attribute.getTableIndex());
	}

	public void setValue(Attribute attribute, double value) {
		row.set(attribute.getTableIndex(), value);
	}

	public double getConfidence(String classValue) {
		return getValue(exampleSet.getAttributes().getSpecial("confidence_" + classValue));
	}

	public void setConfidence(String classValue, double confidence) {
		setValue(exampleSet.getAttributes().getSpecial("confidence_" + classValue), confidence);
	}
}
