// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

import java.util.ArrayList;
import java.util.List;

/**
 * A collection of IOObjects, possibly nested.
 */
public class IOObjectCollection<T extends IOObject> extends ResultObjectAdapter {

	private static final long serialVersionUID = 1L;
	private final List<T> objects;

	public IOObjectCollection(List<T> objects) {
		this.objects = new ArrayList<T>(objects);
	}

	/**
	 * The elements with nested collections flattened.
	 */
	public List<IOObject> getObjectsRecursive() {
		List<IOObject> result = new ArrayList<IOObject>();
		for (T object : objects) {
			if (object instanceof IOObjectCollection)
				result.addAll(((IOObjectCollection<?>) object).getObjectsRecursive());
			else
				result.add(object);
		}
		return result;
	}
}
