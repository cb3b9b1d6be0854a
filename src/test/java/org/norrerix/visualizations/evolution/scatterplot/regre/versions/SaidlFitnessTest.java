package org.norrerix.visualizations.evolution.scatterplot.regre.versions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBoundsHolder;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class SaidlFitnessTest {

	static final double[][] ROWS = Sources.unitRows(20, 2, 2);

	@Test
	public void logGeneralizedMeasuresTheRangeOfTheResponses() {
		ModelSource[] models = { Sources.model(2, 1, x -> new double[] { x[0] }), Sources.model(2, 1, x -> new double[] { 1.1 * x[0] }) };
		DataSource data = Sources.data(ROWS, x -> new double[] { x[0] });
		ScatterplotChromosomeBase c = new ScatterplotChromosomeBase(null, new int[] { 0 }, new double[] { 0 }, new double[] { 1 },
				new double[] { 0.5, 0.5 }, true, new ScatterplotChromosomeBoundsHolder(ROWS));
		SaidlFitnessLogInterestingnessGeneralized slope = new SaidlFitnessLogInterestingnessGeneralized(models, data);
		SaidlFitnessLogGeneralized range = new SaidlFitnessLogGeneralized(models, data);
		// a straight line over the whole axis: its range (about 1) is far more than one step
		double[][] avg = new double[20][1];
		for (int i = 0; i < avg.length; i++) {
			avg[i][0] = i / 19.0;
		}
		assertEquals(1, range.getYSize(null, avg, 0, 1), 1e-12);
		assertTrue(range.getFitness(c) > 2 * slope.getFitness(c));
		// the log reads the scatterplot of the chromosome through its phenotype
		String log = range.createLog(c);
		assertTrue(log, log.contains("result: " + range.getFitness(c)) && log.contains("lengths:") && !log.contains("Exception"));
	}

	@Test
	public void neighbourAlongYIsOneRowOfTheGridBack() {
		SaidlFitnessLogInterestingnessGeneralized f = new SaidlFitnessLogInterestingnessGeneralized(new ModelSource[0],
				Sources.data(ROWS, x -> new double[] { x[0] }));
		int p = SaidlFitnessLogInterestingnessGeneralized.OUTPUT_PRECISION;
		// a response that changes along x only, on the p x p grid with x varying fastest
		double[][] avg = new double[p * p][1];
		for (int i = 0; i < avg.length; i++) {
			avg[i][0] = i % p;
		}
		// nothing changes along y, so a point gets the x change of 1 averaged over two directions;
		// points first in their row or column have no neighbour there and score 0
		assertEquals((p - 1) * (p - 1) / (2.0 * p * p), f.getYSize(null, avg, 0, 2), 1e-12);
	}

}
