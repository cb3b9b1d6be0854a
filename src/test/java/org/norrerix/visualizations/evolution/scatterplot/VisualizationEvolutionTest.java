/*
 * Runs the scatterplot evolution end to end on 30 random rows of three inputs in [0, 1], with
 * small formula models for regression and classification. The evolution is configured through
 * static fields, so @Before saves them and sets a small, seeded run, and @After puts them back.
 * The tests check that best fitness never falls within a run and that results keep a minimum
 * weighted distance apart. They also check which fitness function each problem type gets, how
 * INVSINPUT changes the axes, that the single-run variant evolves once, and that no models give no
 * results.
 */
package org.norrerix.visualizations.evolution.scatterplot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.norrerix.visualizations.evolution.observers.BestFitnessObserver;
import org.norrerix.visualizations.evolution.scatterplot.alternative.VisualizationEvolutionSingleRun;
import org.norrerix.visualizations.evolution.scatterplot.classification.versions.enthr.ScatterplotChromosomeFitnessFunctionClassificationEnthropy;
import org.norrerix.visualizations.evolution.scatterplot.regre.versions.SaidlFitnessLogGeneralized;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class VisualizationEvolutionTest {

	static final double[][] ROWS = Sources.unitRows(30, 3, 1);

	/** Three regression models that disagree a little; the response changes along inputs 0 and 1. */
	static ModelSource[] regression() {
		// Model k shifts the sine's phase by 0.05k; input 2 never affects the response.
		ModelSource[] res = new ModelSource[3];
		for (int k = 0; k < res.length; k++) {
			final double d = 0.05 * k;
			res[k] = Sources.model(3, 1, x -> new double[] { Math.sin(6 * x[0] + d) + 0.3 * x[1] });
		}
		return res;
	}

	/** Three classifiers of three classes, split along input 0, with shifted boundaries. */
	static ModelSource[] classification() {
		ModelSource[] res = new ModelSource[3];
		for (int k = 0; k < res.length; k++) {
			final double d = 0.03 * k;
			res[k] = Sources.model(3, 3, x -> {
				// Two logistic steps at 0.3 + d and 0.7 + d give three class probabilities that
				// sum to one. For x = 0.5 and k = 0, a ≈ 0.881 and b ≈ 0.119, giving about (0.119,
				// 0.762, 0.119).
				double a = 1 / (1 + Math.exp(-10 * (x[0] - 0.3 - d))), b = 1 / (1 + Math.exp(-10 * (x[0] - 0.7 - d)));
				return new double[] { 1 - a, a - b, b };
			});
		}
		return res;
	}

	/**
	 * These fields hold the static settings saved by small() and written back by restore().
	 */
	int steps, size, number;
	double mutation;
	boolean inv;

	@Before
	public void small() {
		// The values are saved before they are overwritten, so tests that change a setting further
		// still end with the original value.
		steps = VisualizationEvolution.STEPS;
		size = VisualizationEvolution.POPULATION_SIZE;
		number = VisualizationEvolution.VISUALIZATIONS_NUMBER;
		inv = VisualizationEvolution.INVSINPUT;
		mutation = VisualizationEvolution.MUTATION_PROBABILITY;
		VisualizationEvolution.STEPS = 6;
		VisualizationEvolution.POPULATION_SIZE = 10;
		VisualizationEvolution.VISUALIZATIONS_NUMBER = 4;
		VisualizationEvolution.INVSINPUT = false;
		// This minimum distance is the one the results are checked against in the first test.
		VisualizationEvolution.setMinWeightedDistance(0.05);
		// heavy mutation: only elitism keeps the best
		VisualizationEvolution.MUTATION_PROBABILITY = 0.3;
		// Seeding the shared generator makes each run repeatable.
		Sources.seed(7);
	}

	@After
	public void restore() {
		VisualizationEvolution.STEPS = steps;
		VisualizationEvolution.POPULATION_SIZE = size;
		VisualizationEvolution.VISUALIZATIONS_NUMBER = number;
		VisualizationEvolution.INVSINPUT = inv;
		VisualizationEvolution.MUTATION_PROBABILITY = mutation;
		VisualizationEvolution.setMinWeightedDistance(0.01);
	}

	@Test
	public void bestFitnessNeverDropsAndResultsKeepApart() {
		ModelSource[] models = regression();
		// The data targets are model 0's responses.
		DataSource data = Sources.data(ROWS, x -> models[0].getModelResponses(new double[][] { x })[0]);
		VisualizationEvolution evolution = new VisualizationEvolution();
		BestFitnessObserver observer = new BestFitnessObserver();
		evolution.addObserver(observer);
		ScatterplotVisualization[] res = evolution.evolve(data, models);

		// one run per input, each observed in generation 0 and after every step
		assertEquals(3, observer.getArchive().size());
		for (List<Double> run : observer.getArchive()) {
			assertEquals(VisualizationEvolution.STEPS + 1, run.size());
			for (int i = 1; i < run.size(); i++) {
				// Best fitness must not fall from one generation to the next.
				assertTrue(run + " drops", run.get(i) >= run.get(i - 1));
			}
		}
		// There are at most VISUALIZATIONS_NUMBER results, which small() sets to 4.
		assertTrue(res.length > 0 && res.length <= 4);
		// the data spans [0, 1] on every input, so the genes read back from a result are the
		// evolved ones
		for (int i = 0; i < res.length; i++) {
			// With INVSINPUT false, a regression view uses no input for the y axis.
			assertEquals(-1, res[i].getyAxisAttributeIndex());
			for (int j = 0; j < i; j++) {
				double d = new ScatterplotChromosomeBase(res[i]).weightedDistanceTo(new ScatterplotChromosomeBase(res[j]));
				assertTrue(d >= 0.05);
			}
		}
	}

	@Test
	public void problemTypeAndInvsinputChooseFitnessAndAxes() {
		ModelSource[] reg = regression(), cls = classification();
		DataSource regData = Sources.data(ROWS, x -> reg[0].getModelResponses(new double[][] { x })[0]);
		DataSource clsData = Sources.data(ROWS, x -> {
			double[] p = cls[0].getModelResponses(new double[][] { x })[0];
			// The label is one-hot: class 0 if model 0 gives it over 0.5, else class 1 if that one
			// is over 0.5, else class 2.
			int c = p[0] > 0.5 ? 0 : p[1] > 0.5 ? 1 : 2;
			double[] res = new double[3];
			res[c] = 1;
			return res;
		});
		VisualizationEvolution evolution = new VisualizationEvolution();
		// Regression and classification problems must get different fitness function types.
		assertTrue(evolution.getFitness(reg, regData) instanceof SaidlFitnessLogGeneralized);
		assertTrue(evolution.getFitness(cls, clsData) instanceof ScatterplotChromosomeFitnessFunctionClassificationEnthropy);

		int precision = ScatterplotChromosomeFitnessFunctionClassificationEnthropy.MODEL_OUTPUT_PRECISION;
		// The precision is a static field; it is lowered for this test and restored in the finally
		// block even if an assertion fails.
		ScatterplotChromosomeFitnessFunctionClassificationEnthropy.MODEL_OUTPUT_PRECISION = 5;
		try {
			// classification: two input axes, inverted: one
			for (ScatterplotVisualization v : evolution.evolve(clsData, cls)) {
				// For classification both axes are inputs, and they are different ones.
				assertTrue(v.getyAxisAttributeIndex() >= 0 && v.getyAxisAttributeIndex() != v.getxAxisAttributeIndex());
			}
			// restore() resets INVSINPUT after this test.
			VisualizationEvolution.INVSINPUT = true;
			for (ScatterplotVisualization v : evolution.evolve(clsData, cls)) {
				assertEquals(-1, v.getyAxisAttributeIndex());
			}
			// regression inverted: two input axes
			ScatterplotVisualization[] res = evolution.evolve(regData, reg);
			assertTrue(res.length > 0);
			for (ScatterplotVisualization v : res) {
				assertTrue(v.getyAxisAttributeIndex() >= 0);
			}
		} finally {
			ScatterplotChromosomeFitnessFunctionClassificationEnthropy.MODEL_OUTPUT_PRECISION = precision;
		}
	}

	@Test
	public void singleRunEvolvesOnceWithFreeAxes() {
		ModelSource[] models = regression();
		DataSource data = Sources.data(ROWS, x -> models[0].getModelResponses(new double[][] { x })[0]);
		// The single-run variant evolves once over all inputs, so one run is archived and the x
		// axis may be any of the three inputs.
		VisualizationEvolution evolution = new VisualizationEvolutionSingleRun();
		BestFitnessObserver observer = new BestFitnessObserver();
		evolution.addObserver(observer);
		ScatterplotVisualization[] res = evolution.evolve(data, models);
		assertEquals(1, observer.getArchive().size());
		assertTrue(res.length > 0);
		for (ScatterplotVisualization v : res) {
			assertTrue(v.getxAxisAttributeIndex() >= 0 && v.getxAxisAttributeIndex() < 3);
		}
	}

	@Test
	public void noModelsGiveNoResults() {
		// An empty model array must give an empty result, not an exception.
		assertEquals(0, new VisualizationEvolution().evolve(Sources.data(ROWS, x -> new double[] { x[0] }), new ModelSource[0]).length);
	}

}
