/*
 * Records the best individual's fitness at each step of an evolution run. init starts a new list,
 * step appends to it, and finalise files the finished list in an archive that keeps one list per
 * run. init must come before step, because the list is null until then and step would throw a
 * NullPointerException.
 */
package org.norrerix.visualizations.evolution.observers;

import java.util.LinkedList;
import java.util.List;

import org.norrerix.visualizations.evolution.Population;

public class BestFitnessObserver implements EvolutionObserver {
	
	List<Double> fitnessValues;
	
	/**
	 * One entry per finalised run. Each entry is the list that run built, stored by reference.
	 */
	List<List<Double>> archive = new LinkedList<List<Double>>();
	
	public List<Double> getValues() {
		return fitnessValues;
	}
	
	public List<List<Double>> getArchive() {
		return archive;
	}

	@Override
	public void init() {
		fitnessValues = new LinkedList<Double>();
	}

	@Override
	public void step(Population actPopulation) {
		fitnessValues.add(actPopulation.getBest().getFitness());
	}

	@Override
	public void finalise() {
		archive.add(fitnessValues);
	}

}
