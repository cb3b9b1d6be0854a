// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator.ports.metadata;

import com.rapidminer.operator.ports.InputPort;

/**
 * What the host's process designer expects at an input port; it is checked there, before the run, not here.
 */
public class SimplePrecondition {

	public SimplePrecondition(InputPort inputPort, MetaData desiredMetaData, boolean mandatory) {
	}
}
