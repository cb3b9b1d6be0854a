// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.parameter;

import com.rapidminer.parameter.conditions.BooleanParameterCondition;

/**
 * A parameter an operator offers: its key and default value. Description, range and expert flag are for the host's
 * parameter editor; no editor here.
 */
public abstract class ParameterType {

	private final String key;

	public ParameterType(String key, String description) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public abstract Object getDefaultValue();

	/**
	 * The host's editor shows the parameter only while the condition holds; no editor here, so it is not kept.
	 */
	public void registerDependencyCondition(BooleanParameterCondition condition) {
	}
}
