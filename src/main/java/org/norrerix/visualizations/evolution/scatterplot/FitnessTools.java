package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.scatter.ModelTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.math.Arrays;

/**
 * The averages of ModelTools plus a local similarity of the models' responses, scaled to the
 * spread the models show on the data.
 */
public class FitnessTools extends ModelTools {

	/**
	 * Typical spread of the models' responses; 1 until adjusted.
	 */
	protected double scale = 1;

	/**
	 * Largest spread of the models' responses; 1 until adjusted.
	 */
	protected double maxSpread = 1;

	/**
	 * Measures the spread (maximum minus minimum over the models) at every data point and output:
	 * its mean becomes the scale, or the output range when the models agree everywhere.
	 */
	public void adjustFitness(DataSource data, ModelSource[] models) {
		double[][] inputs = data.getInputDataVectors();
		double[][][] responses = new double[models.length][][];
		for (int m = 0; m < models.length; m++) {
			responses[m] = models[m].getModelResponses(inputs);
		}
		double[] values = new double[models.length];
		double sum = 0, max = 0;
		int count = 0;
		for (int i = 0; i < inputs.length; i++) {
			for (int o = 0; o < data.outputsNumber(); o++) {
				for (int m = 0; m < models.length; m++) {
					values[m] = responses[m][i][o];
				}
				double s = spread(values);
				sum += s;
				max = Math.max(max, s);
				count++;
			}
		}
		scale = sum / count;
		if (!(scale > 0)) {
			scale = Arrays.getBounds(data.getOutputDataVectors()).getLength();
		}
		if (!(scale > 0)) {
			scale = 1;
		}
		maxSpread = max > 0 ? max : scale;
	}

	/**
	 * 1 when the models agree, falling towards 0 as their responses spread: 1 / (1 + spread /
	 * scale).
	 * 
	 * @param values one response per model
	 */
	public double evaluateLocalSimilarity(double[] values) {
		return 1 / (1 + spread(values) / scale);
	}

	/**
	 * 1 - spread / largest spread, so 0 at the largest spread seen on the data; callers crop it to
	 * [0, 1].
	 * 
	 * @param values one response per model
	 */
	public double evaluateLocalSimilarityNormalized(double[] values) {
		return 1 - spread(values) / maxSpread;
	}

	/**
	 * Maximum minus minimum, 0 for no values.
	 */
	protected static double spread(double[] values) {
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
		for (double v : values) {
			min = Math.min(min, v);
			max = Math.max(max, v);
		}
		return values.length == 0 ? 0 : max - min;
	}

}
