/*
 * Hooks an evolution run calls on an observer: init to reset, step with the current population,
 * finalise to close the run.
 */
package org.norrerix.visualizations.evolution.observers;

import org.norrerix.visualizations.evolution.Population;

public interface EvolutionObserver {
	
	void init();
	void step(Population actPopulation);
	void finalise();
	
}
