// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.parameter.conditions;

import com.rapidminer.operator.Operator;

/**
 * Makes a parameter depend on the value of a boolean parameter of the same operator; only the host's parameter
 * editor reads it, and there is no editor here.
 */
public class BooleanParameterCondition {

	public BooleanParameterCondition(Operator parameterHandler, String conditionParameter, boolean becomeMandatory, boolean conditionValue) {
	}
}
