// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports;

import java.util.ArrayList;
import java.util.List;

import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.IOObjectCollection;

/**
 * Input ports "name 1", "name 2", ...; a new empty port appears once the last one receives an object.
 */
public class InputPortExtender {

	private final String name;
	private final InputPorts ports;
	private final List<InputPort> managedPorts = new ArrayList<InputPort>();

	public InputPortExtender(String name, InputPorts ports) {
		this.name = name;
		this.ports = ports;
	}

	/**
	 * Creates the first port.
	 */
	public void start() {
		addPort();
	}

	private void addPort() {
		managedPorts.add(ports.addPort(new InputPort(name + " " + (managedPorts.size() + 1)) {
			@Override
			public void receive(IOObject object) {
				super.receive(object);
				if (this == managedPorts.get(managedPorts.size() - 1))
					addPort();
			}
		}));
	}

	/**
	 * The objects of all non-empty ports in port order; with unfold, collections give their elements, recursively.
	 */
	@Deprecated
	@SuppressWarnings("unchecked")
	public <T extends IOObject> List<T> getData(boolean unfold) {
		List<T> result = new ArrayList<T>();
		for (InputPort port : managedPorts) {
			if (port.data == null)
				continue;
			if (unfold && port.data instanceof IOObjectCollection)
				result.addAll((List<T>) ((IOObjectCollection<?>) port.data).getObjectsRecursive());
			else
				result.add((T) port.data);
		}
		return result;
	}
}
