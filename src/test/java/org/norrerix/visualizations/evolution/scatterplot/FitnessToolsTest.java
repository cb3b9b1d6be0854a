/*
 * Checks that FitnessTools rates two responses as less similar the further apart they lie. It
 * checks both the plain and the normalised measure. The tools are first adjusted on two models
 * that differ by a constant 0.2 on the data, which sets where the normalised measure reaches zero.
 */
package org.norrerix.visualizations.evolution.scatterplot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class FitnessToolsTest {

	@Test
	public void similarityFallsAsResponsesSpread() {
		double[][] rows = Sources.unitRows(20, 1, 3);
		// The second model's response is always 0.2 above the first's, so the spread seen on the
		// data is 0.2 on every row.
		ModelSource[] models = { Sources.model(1, 1, x -> new double[] { x[0] }),
				Sources.model(1, 1, x -> new double[] { x[0] + 0.2 }) };
		FitnessTools tools = new FitnessTools();
		// This call comes before any normalised evaluation, because it is what records the data's
		// spread.
		tools.adjustFitness(Sources.data(rows, x -> new double[] { x[0] }), models);

		// The pairs' spreads are 0, 0.2, 0.4 and 0.8.
		double[][] spreading = { { 0.5, 0.5 }, { 0.4, 0.6 }, { 0.3, 0.7 }, { 0.1, 0.9 } };
		assertEquals(1, tools.evaluateLocalSimilarity(spreading[0]), 1e-12);
		assertEquals(1, tools.evaluateLocalSimilarityNormalized(spreading[0]), 1e-12);
		// the spread seen on the data (0.2) is the normalised variant's zero
		assertEquals(0, tools.evaluateLocalSimilarityNormalized(spreading[1]), 1e-9);
		// Each pair must score strictly lower than the one before under both measures.
		for (int i = 1; i < spreading.length; i++) {
			assertTrue(tools.evaluateLocalSimilarity(spreading[i]) < tools.evaluateLocalSimilarity(spreading[i - 1]));
			assertTrue(tools.evaluateLocalSimilarityNormalized(spreading[i]) < tools.evaluateLocalSimilarityNormalized(spreading[i - 1]));
		}
	}

}
