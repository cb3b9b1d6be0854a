/*
 * Tests three alternative evolution parts. The fit-area generators must give views whose x range
 * is exactly the data's [0, 1]. The generalised fitness with its classification flag set must give
 * a smaller but valid value when class outputs are exactly 0 or 1. A mutation that changes only a
 * fixed-bounds chromosome's index must clear its stored fitness. Static settings are saved and
 * restored in finally blocks, and the shared generator is seeded for repeatable runs.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class AlternativeEvolutionTest {

	@Test
	public void fitAreaGeneratorsGiveViewsOfTheWholeDataArea() {
		// The static run settings are saved here and written back in the finally block.
		int steps = VisualizationEvolution.STEPS, size = VisualizationEvolution.POPULATION_SIZE;
		VisualizationEvolution.STEPS = 3;
		VisualizationEvolution.POPULATION_SIZE = 6;
		try {
			Sources.seed(11);
			ModelSource[] models = new ModelSource[3];
			for (int k = 0; k < models.length; k++) {
				final double d = 0.05 * k;
				// Each model's output depends on both inputs; d shifts the sine's phase per model.
				models[k] = Sources.model(2, 1, x -> new double[] { Math.sin(5 * x[0] + d) * x[1] });
			}
			DataSource data = Sources.data(Sources.unitRows(20, 2, 4), x -> models[0].getModelResponses(new double[][] { x })[0]);
			// the data spans [0, 1]; the default generator draws shorter random ranges
			for (VisualizationEvolution e : new VisualizationEvolution[] { new VisualizationEvolutionFitAreaGeneration(),
					new VisualizationEvolutionFitAreaIntelligentMutation(), new VisualizationEvolutionFitAreaIntelligentMutationSingleRun() }) {
				// Each generator is run on the same data and models, one after another.
				ScatterplotVisualization[] res = e.evolve(data, models);
				assertTrue(res.length > 0);
				for (ScatterplotVisualization v : res) {
					// The exact comparison with zero tolerance requires the view's x range to be
					// the data's bounds, with no padding.
					assertEquals(0, v.getxAxisRangeLower(), 0);
					assertEquals(1, v.getxAxisRangeUpper(), 0);
				}
			}
		} finally {
			VisualizationEvolution.STEPS = steps;
			VisualizationEvolution.POPULATION_SIZE = size;
		}
	}

	@Test
	public void classificationFlagWeighsBySureClassesAndSurvivesCrispOnes() {
		// three classifiers of two classes, crisp (exactly 1) away from the boundary
		ModelSource[] models = new ModelSource[3];
		for (int k = 0; k < models.length; k++) {
			final double d = 0.02 * k;
			models[k] = Sources.model(1, 2, x -> {
				// p is clipped to [0, 1], so it is exactly 0 for x ≤ 0.25 + d and exactly 1 for x
				// ≥ 0.75 + d. For k = 1 and x = 0.5, p = 2 · 0.23 = 0.46.
				double p = Math.max(0, Math.min(1, 2 * (x[0] - 0.25 - d)));
				return new double[] { p, 1 - p };
			});
		}
		double[][] rows = Sources.unitRows(20, 1, 6);
		// The data's first class is taken above 0.5 and the second at or below it.
		DataSource data = Sources.data(rows, x -> x[0] > 0.5 ? new double[] { 1, 0 } : new double[] { 0, 1 });
		ScatterplotChromosomeBase c = new ScatterplotChromosomeBase(null, new int[] { 0 }, new double[] { 0 }, new double[] { 1 },
				new double[] { 0.5 }, true, new ScatterplotChromosomeBoundsHolder(rows));
		// The third argument is the classification flag; both fitness values are computed on the
		// same chromosome.
		double plain = new ScatterplotChromosomeFitnessFunctionGeneralized(models, data, false).getFitness(c);
		double weighted = new ScatterplotChromosomeFitnessFunctionGeneralized(models, data, true).getFitness(c);
		assertTrue(plain > 0);
		// A NaN weighted value fails this comparison too, so crisp 0 or 1 outputs must still give
		// a number.
		assertTrue(weighted + " < " + plain, weighted < plain);
	}

	@Test
	public void indexMutationResetsFixedBoundsFitness() {
		// find a mutation that changes an index and no other gene
		Sources.seed(1);
		for (int i = 0; i < 1000; i++) {
			// Each try starts from a fresh chromosome with index 0 and all three other genes at
			// 0.5.
			ScatterplotChromosomeFixedBounds c = new ScatterplotChromosomeFixedBounds(null, new int[] { 0 },
					new double[] { 0.5, 0.5, 0.5 }, false, null);
			// A stored fitness of 1 makes a reset to NaN visible.
			c.fitness = 1;
			c.mutate(0.3);
			// Only a mutation that moved the index and left every other gene exactly at 0.5 is
			// used for the check.
			if (c.getIndices()[0] != 0 && c.getOthers()[0] == 0.5 && c.getOthers()[1] == 0.5 && c.getOthers()[2] == 0.5) {
				assertTrue(Double.isNaN(c.fitness));
				return;
			}
		}
		// If no such mutation appears in 1000 seeded tries, the test fails.
		throw new AssertionError("no index-only mutation");
	}

}
