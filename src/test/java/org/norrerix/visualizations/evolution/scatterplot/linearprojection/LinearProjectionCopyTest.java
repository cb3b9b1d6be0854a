package org.norrerix.visualizations.evolution.scatterplot.linearprojection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.evolution.scatterplot.regre.versions.SaidlFitnessLogGeneralized;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class LinearProjectionCopyTest {

	@Test
	public void copiesKeepFixedIndices() {
		double[][] inputs = { { 0, 1 }, { 1, 0 }, { 0.5, 0.2 } };
		double[] one = { 0 }, full = { 1 };
		ScatterplotChromosomeBase[] fixed = {
				new ScatterplotChromosomeLinearProjection(null, new int[] { 0 }, one, full, new double[] { 0, 0 }, inputs),
				new ScatterplotChromosomeLinearProjection2(null, new int[] { 0 }, one, full, new double[] { 0, 0 },
						new ScatterplotChromosomeBoundsHolder(inputs)),
				new ScatterplotChromosomeLinearProjectionFixedBounds(null, new int[] { 0 }, new double[] { 0, 0 }, inputs) };
		for (ScatterplotChromosomeBase c : fixed) {
			assertTrue(c.fixedIndices);
			assertTrue(c.getClass().getSimpleName(), c.copy().fixedIndices);
		}
	}

	@Test
	public void phenotypeShowsTheProjectionAndIsEvaluatedThroughIt() {
		double[][] inputs = Sources.unitRows(20, 2, 3);
		ModelSource[] models = { Sources.model(2, 1, x -> new double[] { x[0] + x[1] }), Sources.model(2, 1, x -> new double[] { x[0] + 1.1 * x[1] }) };
		SaidlFitnessLogGeneralized fitness = new SaidlFitnessLogGeneralized(models, Sources.data(inputs, x -> new double[] { x[0] + x[1] }));
		ScatterplotChromosomeLinearProjection c = new ScatterplotChromosomeLinearProjection(fitness, new double[] { 0 }, new double[] { 1 },
				new double[] { 0.5, 0.5 }, new double[][] { { 1, 1 }, { 1, -1 } }, inputs);
		ScatterplotVisualization v = (ScatterplotVisualization) c.getPhenotype();
		assertArrayEquals(new double[] { 2, 0 }, v.getTransformation().transformForwards(new double[][] { { 1, 1 } })[0], 1e-12);
		assertTrue(c.getFitness() > 0 && !Double.isInfinite(c.getFitness()));
		// a singular projection gives no phenotype
		assertNull(new ScatterplotChromosomeLinearProjection(fitness, new double[] { 0 }, new double[] { 1 }, new double[] { 0.5, 0.5 },
				new double[][] { { 1, 1 }, { 1, 1 } }, inputs).getPhenotype());
	}

}
