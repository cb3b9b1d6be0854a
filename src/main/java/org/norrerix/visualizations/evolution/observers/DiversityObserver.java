/*
 * Records a diversity count at each step of a run by casting the population to PopulationBase, so
 * any other Population type throws a ClassCastException. finalise keeps nothing, so only the
 * values of the latest run since init survive.
 */
package org.norrerix.visualizations.evolution.observers;

import java.util.LinkedList;
import java.util.List;

import org.norrerix.visualizations.evolution.Population;
import org.norrerix.visualizations.evolution.PopulationBase;

public class DiversityObserver implements EvolutionObserver {
	
	List<Integer> diversityValues;
	
	public List<Integer> getValues() {
		return diversityValues;
	}

	@Override
	public void init() {
		diversityValues = new LinkedList<Integer>();
	}

	@Override
	public void step(Population actPopulation) {
		diversityValues.add(((PopulationBase)actPopulation).getDiversity());
	}

	@Override
	public void finalise() {
		
	}

}
