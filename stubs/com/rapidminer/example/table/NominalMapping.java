// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example.table;

import java.util.ArrayList;
import java.util.List;

/**
 * The values of a nominal attribute, indexed in the order they were first mapped.
 */
public class NominalMapping {

	private final List<String> values = new ArrayList<String>();

	/**
	 * Index of the value, mapping it first if it is new.
	 */
	public int mapString(String value) {
		if (!values.contains(value))
			values.add(value);
		return values.indexOf(value);
	}

	/**
	 * The values in index order.
	 */
	public List<String> getValues() {
		return values;
	}

	public int size() {
		return values.size();
	}
}
