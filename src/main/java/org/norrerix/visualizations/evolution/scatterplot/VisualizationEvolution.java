package org.norrerix.visualizations.evolution.scatterplot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.DistanceMeasurable;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.PopulationBase;
import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.evolution.observers.EvolutionObserver;
import org.norrerix.visualizations.evolution.scatterplot.classification.versions.enthr.ScatterplotChromosomeFitnessFunctionClassificationEnthropy;
import org.norrerix.visualizations.evolution.scatterplot.modelling.Modeller;
import org.norrerix.visualizations.evolution.scatterplot.regre.versions.SaidlFitnessLogGeneralized;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Genetic search for interesting scatterplots of models: one evolution per assignment of
 * attributes to axes, then the best distinct results.
 */
public class VisualizationEvolution {

	/**
	 * Generations per evolution.
	 */
	public static int STEPS = 30;
	public static int POPULATION_SIZE = 30;
	/**
	 * Largest number of results.
	 */
	public static int VISUALIZATIONS_NUMBER = 5;
	/**
	 * Inverts the default layout: regression shows two input axes instead of one, classification
	 * one instead of two.
	 */
	public static boolean INVSINPUT = false;
	/**
	 * Smallest weighted distance between two results.
	 */
	protected static double minWeightedDistance = 0.01;

	public static double MUTATION_PROBABILITY = 0.1;
	public static double CROSSOVER_PROBABILITY = 0.7;
	public static int TOURNAMENT_SIZE = 3;

	protected Modeller modeller;
	protected List<EvolutionObserver> observers = new LinkedList<EvolutionObserver>();

	public static void setMinWeightedDistance(double distance) {
		minWeightedDistance = distance;
	}

	public void setModeller(Modeller modeller) {
		this.modeller = modeller;
	}

	/**
	 * The observer gets init, a step per generation (the first one included) and finalise, for
	 * each evolution.
	 */
	public void addObserver(EvolutionObserver observer) {
		observers.add(observer);
	}

	/**
	 * Evolves scatterplots of the models the modeller builds for the data.
	 */
	public ScatterplotVisualization[] evolve(DataSource data) {
		return evolve(data, modeller.getModels(data));
	}

	/**
	 * Evolves scatterplots of the models on the data: at most VISUALIZATIONS_NUMBER, best first,
	 * each at least the minimum weighted distance from the better ones.
	 */
	public ScatterplotVisualization[] evolve(DataSource data, ModelSource[] models) {
		if (models.length == 0) {
			return new ScatterplotVisualization[0];
		}
		boolean classification = data.outputsNumber() > 1;
		boolean singleInput = classification == INVSINPUT;
		FitnessFunction fitness = getFitness(models, data);
		List<Chromosome> candidates = new ArrayList<Chromosome>();
		for (int[] indices : getAxesAssignments(data, singleInput)) {
			candidates.addAll(runEvolution(getGenerator(fitness, data, indices, singleInput, classification)).getChromosomes());
		}
		Collections.sort(candidates, PopulationBase.FITNESS_ORDER);
		List<Chromosome> chosen = new ArrayList<Chromosome>();
		for (Chromosome c : candidates) {
			if (chosen.size() >= VISUALIZATIONS_NUMBER || Double.isNaN(c.getFitness()) || c.getFitness() == Double.NEGATIVE_INFINITY) {
				break;
			}
			boolean apart = true;
			for (Chromosome a : chosen) {
				apart &= ((DistanceMeasurable) c).weightedDistanceTo((DistanceMeasurable) a) >= minWeightedDistance;
			}
			if (apart) {
				chosen.add(c);
			}
		}
		List<ScatterplotVisualization> res = new ArrayList<ScatterplotVisualization>();
		for (Chromosome c : chosen) {
			if (c.getPhenotype() != null) {
				res.add((ScatterplotVisualization) c.getPhenotype());
			}
		}
		return res.toArray(new ScatterplotVisualization[0]);
	}

	/**
	 * One evolution: tournament selection by fitness, crossover, mutation, and the best individual
	 * kept unchanged, so the best fitness never falls.
	 */
	protected PopulationBase runEvolution(ScatterplotChromosomeGenerator generator) {
		List<Chromosome> list = new ArrayList<Chromosome>();
		for (int i = 0; i < POPULATION_SIZE; i++) {
			list.add(generator.generate());
		}
		PopulationBase population = new PopulationBase(list);
		for (EvolutionObserver o : observers) {
			o.init();
			o.step(population);
		}
		Random r = Random.getInstance();
		for (int step = 0; step < STEPS; step++) {
			List<Chromosome> next = new ArrayList<Chromosome>();
			next.add(population.getBest().copy());
			while (next.size() < POPULATION_SIZE) {
				Chromosome a = select(population).copy(), b = select(population).copy();
				if (r.nextDouble() < CROSSOVER_PROBABILITY) {
					try {
						a.cross(b);
					} catch (RuntimeException e) {
						// incompatible parents stay as they are
					}
				}
				a.mutate(MUTATION_PROBABILITY);
				b.mutate(MUTATION_PROBABILITY);
				next.add(a);
				if (next.size() < POPULATION_SIZE) {
					next.add(b);
				}
			}
			population = new PopulationBase(next);
			for (EvolutionObserver o : observers) {
				o.step(population);
			}
		}
		for (EvolutionObserver o : observers) {
			o.finalise();
		}
		return population;
	}

	/**
	 * The fittest of TOURNAMENT_SIZE random individuals.
	 */
	protected Chromosome select(PopulationBase population) {
		List<Chromosome> list = population.getChromosomes();
		Chromosome res = null;
		for (int i = 0; i < TOURNAMENT_SIZE; i++) {
			Chromosome c = list.get(Random.getInstance().nextInt(list.size()));
			if (res == null || PopulationBase.FITNESS_ORDER.compare(c, res) < 0) {
				res = c;
			}
		}
		return res;
	}

	/**
	 * Axis attributes of each evolution: every input alone for one axis, every pair for two.
	 */
	protected List<int[]> getAxesAssignments(DataSource data, boolean singleInput) {
		List<int[]> res = new ArrayList<int[]>();
		for (int i = 0; i < data.inputsNumber(); i++) {
			if (singleInput) {
				res.add(new int[] { i });
			}
			for (int j = i + 1; j < data.inputsNumber() && !singleInput; j++) {
				res.add(new int[] { i, j });
			}
		}
		return res;
	}

	/**
	 * Regression: the logarithmic Saidl fitness; classification: the entropy fitness.
	 */
	public FitnessFunction getFitness(ModelSource[] models, DataSource data) {
		if (data.outputsNumber() > 1) {
			return new ScatterplotChromosomeFitnessFunctionClassificationEnthropy(models, data);
		}
		return new SaidlFitnessLogGeneralized(models, data);
	}

	/**
	 * The generator of the 3-argument hook, else plain random scatterplots.
	 */
	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness, DataSource data, int[] indices,
			boolean singleInput, boolean classification) {
		ScatterplotChromosomeGenerator res = getGenerator(fitness, data, indices);
		return res != null ? res : new ScatterplotChromosomeGenerator(fitness, data.getInputDataVectors(), singleInput, indices);
	}

	/**
	 * Hook for subclasses that choose the generator from the axis attributes alone; null here.
	 */
	protected ScatterplotChromosomeGenerator getGenerator(FitnessFunction fitness, DataSource data, int[] indices) {
		return null;
	}

}
