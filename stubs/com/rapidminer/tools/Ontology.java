// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.tools;

/**
 * Value types of attributes.
 */
public class Ontology {

	public static final int NOMINAL = 1;
	public static final int NUMERICAL = 2;
}
