// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example;

import com.rapidminer.example.table.NominalMapping;
import com.rapidminer.tools.Ontology;

/**
 * A column of an example table: name, value type, the mapping of nominal values to indices and the column index.
 */
public class Attribute {

	private final String name;
	private final int valueType;
	private final NominalMapping mapping;
	private int tableIndex = -1;

	public Attribute(String name, int valueType, NominalMapping mapping) {
		this.name = name;
		this.valueType = valueType;
		this.mapping = mapping;
	}

	public String getName() {
		return name;
	}

	public int getValueType() {
		return valueType;
	}

	public boolean isNominal() {
		return valueType == Ontology.NOMINAL;
	}

	/**
	 * Null for a numerical attribute.
	 */
	public NominalMapping getMapping() {
		return mapping;
	}

	public int getTableIndex() {
		return tableIndex;
	}

	public void setTableIndex(int tableIndex) {
		this.tableIndex = tableIndex;
	}
}
