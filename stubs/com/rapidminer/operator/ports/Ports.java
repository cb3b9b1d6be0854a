// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import java.util.ArrayList;
import java.util.List;

/**
 * The ports of one side of an operator, in creation order.
 */
public abstract class Ports<T extends Port> {

	private final List<T> ports = new ArrayList<T>();

	public T getPortByName(String name) {
		for (T port : ports)
			if (port.getName().equals(name))
				return port;
		return null;
	}

	T addPort(T port) {
		ports.add(port);
		return port;
	}
}
