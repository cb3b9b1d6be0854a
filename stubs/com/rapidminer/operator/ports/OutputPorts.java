// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

public class OutputPorts extends Ports<OutputPort> {

	public OutputPort createPort(String name) {
		return addPort(new OutputPort(name));
	}
}
