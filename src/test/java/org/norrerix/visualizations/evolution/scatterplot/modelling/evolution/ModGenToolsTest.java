/*
 * Tests the model generator tools. A polynomial regression learnt from sampled data must reproduce
 * a cubic. A polynomial-based classifier must return per-class probabilities that favour the right
 * class. Configurations without a matching learner must be rejected with an
 * IllegalArgumentException naming the configuration class. The helpers build an in-memory
 * DataSource, whose input and output counts are read from its first row, and a polynomial
 * configuration of a given degree.
 */
package org.norrerix.visualizations.evolution.scatterplot.modelling.evolution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

import configuration.CfgTemplate;
import configuration.classifiers.single.ClassifierModelConfig;
import configuration.models.single.PolynomialModelConfig;
import configuration.models.single.SVMModelConfig;

public class ModGenToolsTest {

	/**
	 * The arrays are handed back as they are; inputsNumber and outputsNumber read row 0, so both
	 * arrays need at least one row.
	 */
	static DataSource data(final double[][] in, final double[][] out) {
		return new DataSource() {
			public double[][] getInputDataVectors() { return in; }
			public double[][] getOutputDataVectors() { return out; }
			public int inputsNumber() { return in[0].length; }
			public int outputsNumber() { return out[0].length; }
			public String getName() { return "test"; }
		};
	}

	static double cubic(double[] x) {
		return x[0] * x[0] * x[0] - 2 * x[0] + 0.5 * x[1] * x[1] + 1;
	}

	static PolynomialModelConfig polynomial(int degree) {
		PolynomialModelConfig cfg = new PolynomialModelConfig();
		cfg.setMaxDegree(degree);
		return cfg;
	}

	@Test
	public void regressionFitsCubic() {
		double[][] in = new double[40][], out = new double[40][];
		for (int i = 0; i < in.length; i++) {
			// x0 runs evenly from -2 to 2 over the 40 rows (i = 39 gives 2), while x1 = (7i mod
			// 11) - 5 takes integers from -5 to 5, e.g. i = 2 gives 14 mod 11 = 3, so x1 = -2;
			// both inputs vary, so a degree-3 fit can pin down every term of the cubic.
			in[i] = new double[]{-2 + 4.0 * i / 39, (i * 7 % 11) - 5};
			out[i] = new double[]{cubic(in[i])};
		}
		ModelSource m = ModGenTools.learnRegressionModel(polynomial(3), data(in, out));
		assertEquals(2, m.inputsNumber());
		assertEquals(1, m.outputsNumber());
		// These points lie inside the sampled ranges but off the training rows; a degree-3
		// polynomial can express the cubic exactly, hence the tight 1e-4 tolerance.
		double[][] test = {{-1.7, 3.3}, {0.25, -4.1}, {1.9, 0.6}};
		double[][] r = m.getModelResponses(test);
		for (int i = 0; i < test.length; i++)
			assertEquals(cubic(test[i]), r[i][0], 1e-4);
	}

	@Test
	public void classifierGivesProbabilitiesAndRightClass() {
		double[][] centres = {{0, 0}, {5, 0}, {0, 5}};
		double[][] in = new double[36][], out = new double[36][];
		for (int i = 0; i < in.length; i++) {
			int c = i % 3;
			// Rows cycle through the three centres, each moved by at most 0.3 along each axis, and
			// the one-hot output marks the class of that centre.
			in[i] = new double[]{centres[c][0] + 0.3 * Math.sin(i), centres[c][1] + 0.3 * Math.cos(i)};
			out[i] = new double[3];
			out[i][c] = 1;
		}
		ClassifierModelConfig cfg = new ClassifierModelConfig();
		cfg.addBaseModelCfg(polynomial(3));
		ModelSource m = ModGenTools.learnClassifier(cfg, data(in, out));
		assertEquals(3, m.outputsNumber());
		double[][] grid = new double[100][];
		for (int i = 0; i < grid.length; i++)
			grid[i] = new double[]{-2 + 0.9 * (i % 10), -2 + 0.9 * (i / 10)};
		for (double[] p : m.getModelResponses(grid)) {
			double sum = 0;
			for (double v : p) {
				assertTrue(v >= 0 && v <= 1);
				sum += v;
			}
			assertEquals(1, sum, 1e-9);
		}
		// At each centre, its own class must get a strictly higher probability than each of the
		// other two classes.
		double[][] r = m.getModelResponses(centres);
		for (int c = 0; c < 3; c++)
			for (int k = 0; k < 3; k++)
				if (k != c)
					assertTrue(r[c][c] > r[c][k]);
	}

	@Test
	public void templatesWithoutLearnerFail() {
		DataSource d = data(new double[][]{{0}, {1}}, new double[][]{{1, 0}, {0, 1}});
		ClassifierModelConfig svmBased = new ClassifierModelConfig();
		svmBased.addBaseModelCfg(new SVMModelConfig());
		// Call 0 goes through regression, and calls 1 and 2 go through the classifier, once with
		// an SVM configuration directly and once with a classifier built on one; each call must
		// throw, with a message containing SVMModelConfig.
		CfgTemplate[][] calls = {{new SVMModelConfig()}, {new SVMModelConfig()}, {svmBased}};
		for (int i = 0; i < calls.length; i++) {
			try {
				if (i == 0)
					ModGenTools.learnRegressionModel(calls[i][0], d);
				else
					ModGenTools.learnClassifier(calls[i][0], d);
				fail("no learner expected for call " + i);
			} catch (IllegalArgumentException e) {
				assertTrue(e.getMessage().contains("SVMModelConfig"));
			}
		}
	}
}
