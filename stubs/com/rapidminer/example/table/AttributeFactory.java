// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example.table;

import com.rapidminer.example.Attribute;
import com.rapidminer.tools.Ontology;

public class AttributeFactory {

	/**
	 * A nominal attribute gets a new empty mapping.
	 */
	public static Attribute createAttribute(String name, int valueType) {
		return new Attribute(name, valueType, valueType == Ontology.NOMINAL ? new NominalMapping() : null);
	}

	/**
	 * Same name, value type and mapping, not yet in a table.
	 */
	public static Attribute createAttribute(Attribute attribute) {
		return new Attribute(attribute.getName(), attribute.getValueType(), attribute.getMapping());
	}

	/**
	 * Like the given attribute, named functionName(name).
	 */
	public static Attribute createAttribute(Attribute attribute, String functionName) {
		return new Attribute(functionName + "(" + attribute.getName() + ")", attribute.getValueType(), attribute.getMapping());
	}
}
