// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.parameter;

public class ParameterTypeInt extends ParameterType {

	private final int defaultValue;

	public ParameterTypeInt(String key, String description, int min, int max, int defaultValue, boolean expert) {
		super(key, description);
		this.defaultValue = defaultValue;
	}

	@Override
	public Object getDefaultValue() {
		return defaultValue;
	}
}
