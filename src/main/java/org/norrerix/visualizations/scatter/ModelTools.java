package org.norrerix.visualizations.scatter;

import java.util.Arrays;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * A class of static methods for various further rule derivation related tasks.
 */
public abstract class ModelTools {
	/**
	 * Get arithmetic mean responses.
	 * 
	 * @param responses Base rule responses
	 */
	public static double[][] getAvgResponses(double[][][] responses){
		return getAvgResponses(responses, 0);
	}
	/**
	 * Get arithmetic mean responses ignoring extremes.
	 * 
	 * @param responses Base rule responses
	 * @param crop A number of extreme responses to be ignored at each end
	 */
	public static double[][] getAvgResponses(double[][][] responses, int crop){
		// The result shape is taken from the first model, which needs at least one instance.
		// Responses are sorted per cell, and crop values are dropped at each end. For example,
		// [1,2,3,4,100] with crop 1 gives (2+3+4)/3 = 3. 2*crop must be less than the number of
		// models.
		double[][] avg = new double[responses[0].length][responses[0][0].length];
		double[] values = new double[responses.length];
		for (int i = 0; i < avg.length; i++){
			for (int j = 0; j < avg[i].length; j++){
				for (int k = 0; k < responses.length; k++) values[k] = responses[k][i][j];
				Arrays.sort(values);
				for (int k = 0+crop; k < responses.length-crop; k++) avg[i][j] += values[k];
				avg[i][j] /= responses.length - crop*2;
			}
		}
		return avg;
	}
	
	public static double[][] getGeomAvgResponses(double[][][] responses){
		return getGeomAvgResponses(responses, 0);
	}
	/**
	 * Same cropping as the arithmetic version, applied to the geometric mean. For example,
	 * [1,4,16] with crop 0 gives the cube root of 64, which is 4.
	 */
	public static double[][] getGeomAvgResponses(double[][][] responses, int crop){
		double[][] avg = new double[responses[0].length][responses[0][0].length];
		double[] values = new double[responses.length];
		double pow = 1d / (responses.length-crop*2);
		for (int i = 0; i < avg.length; i++){
			for (int j = 0; j < avg[i].length; j++){
				for (int k = 0; k < responses.length; k++) 
					values[k] = responses[k][i][j];
				Arrays.sort(values);
				avg[i][j] = 1d;
				for (int k = 0+crop; k < responses.length-crop; k++)
					avg[i][j] *= values[k];
				avg[i][j] = Math.pow(avg[i][j], pow);
			}
		}
		return avg;
	}
	
	/**
	 * Get the representative model responses as the arithmetic mean of all the models. 
	 */
	public static double[][] getAvgResponses(double[][] inputs, ModelSource[] models) {
		double[][][] res = new double[models.length][][];
		for (int i = 0; i < models.length; i++)
			res[i] = models[i].getModelResponses(inputs);
		return getAvgResponses(res);
	}
}
