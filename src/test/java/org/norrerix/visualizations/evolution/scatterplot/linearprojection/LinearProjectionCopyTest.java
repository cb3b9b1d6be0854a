/*
 * Tests the linear-projection chromosomes. Copies of all three kinds must keep their fixed
 * indices. Two chromosomes differing only in the last of 25 projection entries must count as
 * distinct in a population. The phenotype must carry the projection as its transformation, and a
 * singular projection must give no phenotype.
 */
package org.norrerix.visualizations.evolution.scatterplot.linearprojection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.PopulationBase;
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
		double[] start = { 0 }, full = { 1 };
		// Each of the three chromosome kinds is built with index 0, so each starts with fixed
		// indices set.
		ScatterplotChromosomeBase[] fixed = {
				new ScatterplotChromosomeLinearProjection(null, new int[] { 0 }, start, full, new double[] { 0, 0 }, inputs),
				new ScatterplotChromosomeLinearProjection2(null, new int[] { 0 }, start, full, new double[] { 0, 0 },
						new ScatterplotChromosomeBoundsHolder(inputs)),
				new ScatterplotChromosomeLinearProjectionFixedBounds(null, new int[] { 0 }, new double[] { 0, 0 }, inputs) };
		for (ScatterplotChromosomeBase c : fixed) {
			assertTrue(c.fixedIndices);
			// The class name in the message shows which kind lost the flag in its copy.
			assertTrue(c.getClass().getSimpleName(), c.copy().fixedIndices);
		}
	}

	@Test
	public void chromosomesDifferingInTheLastOfManyProjectionEntriesAreDistinct() {
		double[][] inputs = Sources.unitRows(10, 5, 3);
		List<Chromosome> chromosomes = new ArrayList<Chromosome>();
		for (double last : new double[] { 1, 2 }) {
			// The two projections are 5×5 identity matrices except for the last diagonal entry, 1
			// in one and 2 in the other.
			double[][] projection = new double[5][5];
			for (int i = 0; i < 5; i++) {
				projection[i][i] = 1;
			}
			projection[4][4] = last;
			// The cast picks the constructor overload that takes a fitness function and a
			// projection matrix.
			chromosomes.add(new ScatterplotChromosomeLinearProjection((FitnessFunction) null, new double[2], new double[] { 1, 1 }, new double[5],
					projection, inputs));
		}
		// A diversity of 2 means the last projection entry counts when chromosomes are compared.
		assertEquals(2, new PopulationBase(chromosomes).getDiversity());
	}

	@Test
	public void phenotypeShowsTheProjectionAndIsEvaluatedThroughIt() {
		double[][] inputs = Sources.unitRows(20, 2, 3);
		// The two models differ by 0.1·x1, so the fitness sees some disagreement between them.
		ModelSource[] models = { Sources.model(2, 1, x -> new double[] { x[0] + x[1] }), Sources.model(2, 1, x -> new double[] { x[0] + 1.1 * x[1] }) };
		SaidlFitnessLogGeneralized fitness = new SaidlFitnessLogGeneralized(models, Sources.data(inputs, x -> new double[] { x[0] + x[1] }));
		ScatterplotChromosomeLinearProjection c = new ScatterplotChromosomeLinearProjection(fitness, new double[] { 0 }, new double[] { 1 },
				new double[] { 0.5, 0.5 }, new double[][] { { 1, 1 }, { 1, -1 } }, inputs);
		ScatterplotVisualization v = (ScatterplotVisualization) c.getPhenotype();
		// Row (1, 1) becomes (1 + 1, 1 - 1) = (2, 0).
		assertArrayEquals(new double[] { 2, 0 }, v.getTransformation().transformForwards(new double[][] { { 1, 1 } })[0], 1e-12);
		// The fitness is computed through the projection and must be positive and finite.
		assertTrue(c.getFitness() > 0 && !Double.isInfinite(c.getFitness()));
		// a singular projection gives no phenotype
		assertNull(new ScatterplotChromosomeLinearProjection(fitness, new double[] { 0 }, new double[] { 1 }, new double[] { 0.5, 0.5 },
				new double[][] { { 1, 1 }, { 1, 1 } }, inputs).getPhenotype());
	}

}
