// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example.table;

import java.util.ArrayList;
import java.util.List;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.Attributes;
import com.rapidminer.example.ExampleSet;

/**
 * Rows of values in memory; each attribute reads the column of its table index.
 */
public class MemoryExampleTable {

	private final List<Attribute> attributes = new ArrayList<Attribute>();
	private final List<DoubleArrayDataRow> rows = new ArrayList<DoubleArrayDataRow>();

	public MemoryExampleTable(List<Attribute> attributes) {
		for (Attribute attribute : attributes)
			addAttribute(attribute);
	}

	/**
	 * Gives the attribute the next column.
	 */
	public int addAttribute(Attribute attribute) {
		attribute.setTableIndex(attributes.size());
		attributes.add(attribute);
		return attribute.getTableIndex();
	}

	public void addDataRow(DoubleArrayDataRow row) {
		rows.add(row);
	}

	public DoubleArrayDataRow getDataRow(int index) {
		return rows.get(index);
	}

	public int size() {
		return rows.size();
	}

	/**
	 * All attributes regular.
	 */
	public ExampleSet createExampleSet() {
		return createExampleSet(null);
	}

	/**
	 * The given attribute is the label, the others are regular.
	 */
	public ExampleSet createExampleSet(Attribute label) {
		Attributes exampleSetAttributes = new Attributes();
		for (Attribute attribute : attributes) {
			if (attribute == label)
				exampleSetAttributes.setSpecialAttribute(attribute, "label");
			else
				exampleSetAttributes.addRegular(attribute);
		}
		return new ExampleSet(this, exampleSetAttributes);
	}
}
