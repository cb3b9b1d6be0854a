// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.UserError;

/**
 * A named port holding the object last delivered to it.
 */
public abstract class Port {

	private final String name;
	IOObject data;

	Port(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * Fails when the port is empty (error 149) or holds an object of another class (error 156).
	 */
	public <T extends IOObject> T getData(Class<T> desiredClass) throws UserError {
		if (data == null)
			throw new UserError(null, 149, name);
		if (!desiredClass.isInstance(data))
			throw new UserError(null, 156, data.getClass().getSimpleName(), name, desiredClass.getSimpleName());
		return desiredClass.cast(data);
	}

	/**
	 * Null when the port is empty.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public <T extends IOObject> T getDataOrNull() {
		return (T) data;
	}
}
