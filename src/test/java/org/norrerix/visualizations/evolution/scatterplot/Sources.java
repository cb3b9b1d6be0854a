package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.evolution.Random;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Small data sets and formula models for the evolution tests.
 */
public class Sources {

	public interface Formula {
		double[] apply(double[] x);
	}

	/**
	 * Random rows in [0, 1]; the first row is all 0 and the second all 1, so every attribute has
	 * lower bound 0 and range 1 and normalised genes equal attribute values.
	 */
	public static double[][] unitRows(int rows, int columns, long seed) {
		java.util.Random r = new java.util.Random(seed);
		double[][] res = new double[rows][columns];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				res[i][j] = i == 0 ? 0 : i == 1 ? 1 : r.nextDouble();
			}
		}
		return res;
	}

	public static ModelSource model(final int inputs, final int outputs, final Formula f) {
		return new ModelSource() {
			public double[][] getModelResponses(double[][] inputsVectors) {
				double[][] res = new double[inputsVectors.length][];
				for (int i = 0; i < res.length; i++) {
					res[i] = f.apply(inputsVectors[i]);
				}
				return res;
			}
			public int inputsNumber() { return inputs; }
			public int outputsNumber() { return outputs; }
			public String getName() { return "formula"; }
		};
	}

	/**
	 * The rows with the formula's outputs.
	 */
	public static DataSource data(final double[][] inputs, Formula f) {
		final double[][] outputs = new double[inputs.length][];
		for (int i = 0; i < inputs.length; i++) {
			outputs[i] = f.apply(inputs[i]);
		}
		return new DataSource() {
			public double[][] getInputDataVectors() { return inputs; }
			public double[][] getOutputDataVectors() { return outputs; }
			public int inputsNumber() { return inputs[0].length; }
			public int outputsNumber() { return outputs[0].length; }
			public String getName() { return "data"; }
		};
	}

	/**
	 * Fixes the evolution's random generator.
	 */
	public static void seed(long seed) {
		Random.getInstance().setSeed(seed);
	}

}
