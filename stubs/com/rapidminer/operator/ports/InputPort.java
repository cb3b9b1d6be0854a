// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.ports.metadata.SimplePrecondition;

public class InputPort extends Port {

	InputPort(String name) {
		super(name);
	}

	/**
	 * Takes the object delivered by the connected output port.
	 */
	public void receive(IOObject object) {
		data = object;
	}

	/**
	 * Preconditions check meta data while the host designs a process; not here, so it is not kept.
	 */
	public void addPrecondition(SimplePrecondition precondition) {
	}
}
