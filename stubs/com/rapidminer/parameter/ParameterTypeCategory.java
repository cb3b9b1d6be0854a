// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.parameter;

import java.util.Arrays;

/**
 * A choice among named categories; the default is a category index.
 */
public class ParameterTypeCategory extends ParameterType {

	private final String[] categories;
	private final int defaultValue;

	public ParameterTypeCategory(String key, String description, String[] categories, int defaultValue, boolean expert) {
		super(key, description);
		this.categories = categories;
		this.defaultValue = defaultValue;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}

	/**
	 * Index of the named category; a value that names none is read as the index itself.
	 */
	public int getIndex(String value) {
		int index = Arrays.asList(categories).indexOf(value);
		return index >= 0 ? index : Integer.parseInt(value);
	}
}
