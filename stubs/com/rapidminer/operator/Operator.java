// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import com.rapidminer.operator.ports.InputPorts;
import com.rapidminer.operator.ports.OutputPorts;
import com.rapidminer.parameter.ParameterType;
import com.rapidminer.parameter.ParameterTypeCategory;

/**
 * An operator with ports and parameters. Parameter values are kept as strings; an unset parameter gives the
 * default of its type.
 */
public abstract class Operator {

	// Created here, so that the field initialisers of subclasses can create their ports.
	private final InputPorts inputPorts = new InputPorts();
	private final OutputPorts outputPorts = new OutputPorts();
	private final Map<String, String> parameters = new HashMap<String, String>();

	public Operator(OperatorDescription description) {
	}

	public final InputPorts getInputPorts() {
		return inputPorts;
	}

	public final OutputPorts getOutputPorts() {
		return outputPorts;
	}

	/**
	 * Reads the input ports and delivers to the output ports.
	 */
	public void doWork() throws OperatorException {
	}

	/**
	 * A new mutable list on every call; subclasses add their types.
	 */
	public List<ParameterType> getParameterTypes() {
		return new LinkedList<ParameterType>();
	}

	public void setParameter(String key, String value) {
		parameters.put(key, value);
	}

	public String getParameter(String key) throws UserError {
		if (parameters.containsKey(key))
			return parameters.get(key);
		ParameterType type = getParameterType(key);
		if (type == null)
			throw new UserError(this, 205, key);
		return String.valueOf(type.getDefaultValue());
	}

	/**
	 * False when the parameter is unknown.
	 */
	public boolean getParameterAsBoolean(String key) {
		try {
			return Boolean.parseBoolean(getParameter(key));
		} catch (UserError e) {
			return false;
		}
	}

	/**
	 * For a category: the index of the chosen category.
	 */
	public int getParameterAsInt(String key) throws UserError {
		String value = getParameter(key);
		ParameterType type = getParameterType(key);
		if (type instanceof ParameterTypeCategory)
			return ((ParameterTypeCategory) type).getIndex(value);
		return Integer.parseInt(value);
	}

	public double getParameterAsDouble(String key) throws UserError {
		return Double.parseDouble(getParameter(key));
	}

	private ParameterType getParameterType(String key) {
		for (ParameterType type : getParameterTypes())
			if (type.getKey().equals(key))
				return type;
		return null;
	}
}
