package org.norrerix.visualizations.evolution;

/**
 * The one random generator of the evolution, so a seed makes a whole run repeatable.
 */
public class Random extends java.util.Random {

	private static final long serialVersionUID = 1L;

	private static final Random instance = new Random();

	public static Random getInstance() {
		return instance;
	}

}
