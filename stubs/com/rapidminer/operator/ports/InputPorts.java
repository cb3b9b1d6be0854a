// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import com.rapidminer.operator.IOObject;

public class InputPorts extends Ports<InputPort> {

	public InputPort createPort(String name) {
		return addPort(new InputPort(name));
	}

	/**
	 * The class is what the host's process designer expects at the port; getData checks it at run time.
	 */
	public InputPort createPort(String name, Class<? extends IOObject> clazz) {
		return createPort(name);
	}
}
