/*
 * Base for confidence measures. A subclass supplies the raw per-output confidence for one set of
 * model outputs, and this class applies an optional normalizer, either unbounded or clamped to [0,
 * 1]. The three-dimensional variants split [model][sample][output] data into one matrix per sample
 * and call the two-dimensional versions for each. Prenormalizers are per-column min-max scalers
 * built from a sample matrix.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import org.norrerix.visualizations.tools.math.Arrays;

public abstract class ConfidenceModelBase implements ConfidenceModel {

	protected Normalizer normalizer; 
	protected Normalizer[] prenormalizers;
	
	
	public ConfidenceModelBase() {
		
	}
	
	public ConfidenceModelBase(Normalizer normalizer) {
		// Goes through setNormalizer, so a subclass override of it takes effect here too.
		setNormalizer(normalizer);
	}

	/**
	 * Returns an unbound value (which we can get via normalizing).
	 * @param outputs
	 * @return
	 */
	public double[] getConfidenceUnbound(double[][] outputs) {
		double[] confidence = getConfidenceDenormalized(outputs);
		// Unlike getConfidence, the normalized value is not clamped and may fall outside [0, 1].
		if (normalizer != null) {
			for (int i = 0; i < confidence.length; i ++) {
				confidence[i] = normalizer.normalize(confidence[i]);
			}
	
			return confidence;
		} else {
			return confidence;
		}
	}

	/**
	 * @param outputs Model outputs for all the samples.
	 * @return
	 */
	@Override
	public double[] getConfidence(double[][] outputs) {
		double[] confidence = getConfidenceDenormalized(outputs);
		if (normalizer != null) {
			for (int i = 0; i < confidence.length; i ++) {
				// Normalized values are clamped, so 1.3 becomes 1 and -0.2 becomes 0. Without a
				// normalizer the raw values are returned unchanged.
				confidence[i] = Math.min(1.0, Math.max(0.0, normalizer.normalize(confidence[i])));
			}
			
			return confidence;
		} else {
			return confidence;
		}
	}


	@Override
	public double[][] getConfidence(double[][][] outputs) {
		// outputs must have at least one model and one sample, because its sizes come from
		// outputs[0] and outputs[0][0]. The matrix o is [model][output] and is refilled for every
		// sample, so the array passed on changes between calls.
		double[][] o = new double[outputs.length][outputs[0][0].length];
		double[][] res = new double[outputs[0].length][outputs[0][0].length];
		
		for (int i = 0; i < outputs[0].length; i ++) {
			for (int j = 0; j < outputs.length; j ++) {
				for (int k = 0; k < outputs[j][i].length; k ++) {
					o[j][k] =  outputs[j][i][k];
				}
			}
			double[] c = getConfidence(o);
			for (int j = 0; j < c.length; j ++) {
				res[i][j] = c[j];
			}
		}
		
		return res;
	}


	@Override
	public double[][] getConfidenceDenormalized(double[][][] outputs) {
		// outputs is [modelNum][sampleNum][outputNum]
		double[][] o = new double[outputs.length][outputs[0][0].length];
		double[][] res = new double[outputs[0].length][outputs[0][0].length];
		
		for (int i = 0; i < outputs[0].length; i ++) {
			for (int j = 0; j < outputs.length; j ++) {
				for (int k = 0; k < outputs[j][i].length; k ++) {
					o[j][k] =  outputs[j][i][k];
				}
			}
			// o now holds the outputs of all models for sample i
			double[] c = getConfidenceDenormalized(o);
			for (int j = 0; j < c.length; j ++) {
				res[i][j] = c[j];
			}
		}
		
		return res;
	}

	
 
	@Override
	public void setNormalizer(Normalizer normalizer) {
		this.normalizer = normalizer;
	}

	@Override
	public void setPrenormalizers(double[][] prenormalizeSample) {
		if (prenormalizeSample != null) {
			// Arrays here is the project's math helper, not java.util.Arrays. A column count is
			// taken from stats[0].length, and each column gets a min-max scaler from its lower
			// bound and range. A null sample clears the prenormalizers.
			double[][] stats = Arrays.getBasicStats(prenormalizeSample);
			
			prenormalizers = new Normalizer[stats[0].length];
			for (int i = 0; i < prenormalizers.length; i ++) {
				prenormalizers[i] = new MinMaxNormalizer(
						             stats[Arrays.LOWER_BOUND][i],
						             stats[Arrays.RANGE][i]);
			}
		} else {
			this.prenormalizers = null;
		}
	}
	

}
