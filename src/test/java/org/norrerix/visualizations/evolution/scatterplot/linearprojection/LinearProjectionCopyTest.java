package org.norrerix.visualizations.evolution.scatterplot.linearprojection;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;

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

}
