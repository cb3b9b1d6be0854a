// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import com.rapidminer.operator.IOObject;

public class OutputPort extends Port {

	OutputPort(String name) {
		super(name);
	}

	public void deliver(IOObject object) {
		data = object;
	}
}
