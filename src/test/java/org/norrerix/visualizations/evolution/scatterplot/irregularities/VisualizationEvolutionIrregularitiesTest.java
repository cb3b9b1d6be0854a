/*
 * Tests the evolution that looks for where a model's response is irregular. On three random inputs
 * in [0, 1], a formula that changes only along input 1 must give a single view with input 1 on the
 * x axis. The y-size fitness must sample from the denormalised start of the data range. The
 * intelligent mutation must be able to copy the last row of its static inputs. Static evolution
 * settings are saved and restored in a finally block, and the shared generator is seeded.
 */
package org.norrerix.visualizations.evolution.scatterplot.irregularities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class VisualizationEvolutionIrregularitiesTest {

	@Test
	public void findsTheAxisAlongWhichTheFormulaChanges() {
		// These three static settings are saved here and written back in the finally block.
		int steps = VisualizationEvolution.STEPS, size = VisualizationEvolution.POPULATION_SIZE, number = VisualizationEvolution.VISUALIZATIONS_NUMBER;
		VisualizationEvolution.STEPS = 4;
		VisualizationEvolution.POPULATION_SIZE = 8;
		// One view is asked for, so only the best axis counts.
		VisualizationEvolution.VISUALIZATIONS_NUMBER = 1;
		try {
			Sources.seed(3);
			// The formula depends only on input 1. The data targets are all zero and only provide
			// the input rows.
			ModelSource formula = Sources.model(3, 1, x -> new double[] { Math.sin(8 * x[1]) });
			DataSource data = Sources.data(Sources.unitRows(25, 3, 5), x -> new double[] { 0 });
			ScatterplotVisualization[] res = new VisualizationEvolutionIrregularities(data, formula).evolve(data);
			assertEquals(1, res.length);
			// Input 1 is the only one along which the formula changes.
			assertEquals(1, res[0].getxAxisAttributeIndex());
		} finally {
			VisualizationEvolution.STEPS = steps;
			VisualizationEvolution.POPULATION_SIZE = size;
			VisualizationEvolution.VISUALIZATIONS_NUMBER = number;
		}
	}

	@Test
	public void ySizeSamplesFromTheDenormalizedStart() {
		// data in [10, 11]: normalised start 0 is 10
		ScatterplotChromosomeBoundsHolder bounds = new ScatterplotChromosomeBoundsHolder(new double[][] { { 10 }, { 11 } });
		ScatterplotChromosomeBase c = new ScatterplotChromosomeBase(null, new int[] { 0 }, new double[] { 0 }, new double[] { 1 },
				new double[] { 10.5 }, true, bounds);
		// The ramp rises from 10 to 11 across the data, giving a size of 1. Sampling [0, 1]
		// without denormalising would clamp every response to 10 and give 0.
		ModelSource ramp = Sources.model(1, 1, x -> new double[] { Math.max(10, Math.min(11, x[0])) });
		assertEquals(1, new YSizeFitnessFunction(ramp).getFitness(c), 1e-9);
	}

	@Test
	public void intelligentMutationCopiesAnyRowUpToTheLast() {
		// The inputs are a static field shared by every instance; a single row means that the row
		// is always the one copied.
		ScatterplotChromosomeFixedBoundsIntelligentMutation.inputs = new double[][] { { 7 } };
		ScatterplotChromosomeFixedBoundsIntelligentMutation c = new ScatterplotChromosomeFixedBoundsIntelligentMutation(null,
				new int[] { 0 }, new double[] { 3 }, true, null);
		// With probability 1 the mutation replaces the other gene with a copy of the only row, 7.
		c.mutate(1);
		assertArrayEquals(new double[] { 7 }, c.getOthers(), 0);
	}

}
