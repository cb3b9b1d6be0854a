// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

/**
 * Base of the objects shown as results.
 */
public abstract class ResultObjectAdapter implements IOObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Name shown for the result: the simple class name.
	 */
	public String getName() {
		return getClass().getSimpleName();
	}
}
