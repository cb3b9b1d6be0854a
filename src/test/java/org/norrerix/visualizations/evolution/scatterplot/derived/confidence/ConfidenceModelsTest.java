/*
 * Tests confidence models and their normalisers on small formula models over ROWS, whose first row
 * is all zeros. The automatic normalisers must map the confidence of the row where the models
 * agree most to 1. The range-inverse model must give infinite confidence where the models agree.
 * The variance model must give one model's response as both bounds. A confidence scatterplot must
 * draw each output's band with its own models' spread; its bands are collected through an
 * overridden drawer.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.math.plot.canvas.Plot2DCanvas;
import org.math.plot.render.AWTDrawer2D;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSourceBase;

public class ConfidenceModelsTest {

	static final double[][] ROWS = Sources.unitRows(20, 2, 3);

	@Test
	public void autoNormalizersGiveTheMostConfidentRowOne() {
		// The models differ by 0.1 + 0.3·x0, which is smallest, 0.1, where x0 = 0 and 0.4 where x0
		// = 1.
		ModelSource[] models = { Sources.model(2, 1, x -> new double[] { x[0] + x[1] }),
				Sources.model(2, 1, x -> new double[] { x[0] + x[1] + 0.1 + 0.3 * x[0] }) };
		// Targets sit 0.05 above the first model and at least 0.05 below the second.
		DataSource data = Sources.data(ROWS, x -> new double[] { x[0] + x[1] + 0.05 });
		// every target lies between the models; their spread is smallest, 0.1, in the row of zeros
		assertEquals(1, new AutoVarianceConfidenceModel(models, data).getNormalizer().normalize(-0.1 * 0.1 / 2), 1e-9);
		// This argument is also built from the smallest spread, 0.1.
		assertEquals(1, new AutoRangeConfidenceModelExp(models, data).getNormalizer().normalize(-Math.exp(0.1) - 1), 1e-9);
	}

	@Test
	public void agreeingModelsGetTheHighestConfidenceAndTheirOwnBounds() {
		// Row {1, 1} has zero range and gets infinite confidence; row {1, 3} has range 2 and gets
		// 1/2.
		double[] inverse = new RangeConfidenceModelInv().getConfidenceDenormalized(new double[][] { { 1, 1 }, { 1, 3 } });
		assertArrayEquals(new double[] { Double.POSITIVE_INFINITY, 0.5 }, inverse, 0);
		// One model answering 3 gives 3 as both the lower and the upper bound.
		assertArrayEquals(new double[] { 3, 3 }, new SimilarityVarianceModel().getBounds(new double[][] { { 3 } })[0], 0);
	}

	@Test
	public void eachOutputGetsTheBandOfItsOwnModels() {
		// the models agree on output 0 and lie 0.5 apart on output 1
		ModelSource[] models = { Sources.model(2, 2, x -> new double[] { x[0], x[0] }),
				Sources.model(2, 2, x -> new double[] { x[0], x[0] + 0.5 }) };
		DataSource data = Sources.data(ROWS, x -> new double[] { x[0], x[0] + 0.25 });
		VarianceConfidenceModel confidence = new VarianceConfidenceModel();
		// The normaliser is set by hand, so it needs no data to adapt to.
		confidence.setNormalizer(new MinMaxNormalizer(-1, 1));
		ConfidenceScatterplotVisualization vis = new ConfidenceScatterplotVisualization(new ScatterplotSourceBase(
				new DataSource[] { data }, models, null), confidence);
		List<double[][]> bands = new ArrayList<double[][]>();
		// The drawer records each filled polygon and ignores colours and lines, so only the bands
		// are kept.
		vis.draw(new AWTDrawer2D(new Plot2DCanvas()) {
			@Override
			public void fillPolygon(float alpha, double[]... polygon) {
				bands.add(polygon);
			}

			@Override
			public void setColor(Color color) {
			}

			@Override
			public void drawLine(double[]... line) {
			}
		});
		double[][] last = bands.get(bands.size() - 1);
		// The last band's first and last vertices must differ in y by the models' 0.5 gap on
		// output 1.
		assertEquals(0.5, last[last.length - 1][1] - last[0][1], 1e-9);
	}

}
