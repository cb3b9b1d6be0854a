// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports.metadata;

import com.rapidminer.operator.IOObject;

/**
 * What the host's process designer knows of an object before the run; only the class here.
 */
public class MetaData {

	public MetaData(Class<? extends IOObject> dataClass) {
	}
}
