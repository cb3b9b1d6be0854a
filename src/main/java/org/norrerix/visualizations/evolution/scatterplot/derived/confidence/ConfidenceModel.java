package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Computes the confidence measure on an element with the given length.
 */
public interface ConfidenceModel {
	/**
	 * Returns a value in the range of <0, 1>, higher value means higher 
	 * confidence. This is done by taking the denormalized raw value
	 * and applying the normalizer, clamped to the [0, 1] range.
	 * 
	 * @param outputs Model outputs for all the samples.
	 * @return
	 */
	public double[] getConfidence(double[][] outputs);

	/**
	 * Returns a value. The value is denormalized, ie. it is in the original range. 
	 * As opposed to {@link #getConfidence(double[][])} this does not apply min-max
	 * normalization, which puts the value in the range [0, 1]. The min-max normalizer
	 * can be set using {@link #setNormalizer(Normalizer)}.
	 * @param outputs
	 * @return
	 */
	public double[] getConfidenceDenormalized(double[][] outputs);

	/**
	 * Returns a value in the range of <0, 1>, higher value means higher 
	 * confidence. This is done by taking the denormalized raw value
	 * and applying the normalizer, clamped to the [0, 1] range.
	 * 
	 * @param outputs
	 * @return
	 */
	public double[][] getConfidence(double[][][] outputs);

	/**
	 * Returns a value. The value is denormalized, ie. it is in the original range. 
	 * As opposed to {@link #getConfidence(double[][][])} this does not apply min-max
	 * normalization, which puts the value in the range [0, 1]. The min-max normalizer
	 * can be set using {@link #setNormalizer(Normalizer)}.
	 * @param outputs
	 * @return
	 */
	public double[][] getConfidenceDenormalized(double[][][] outputs);
	
	/**
	 * Defines new normalizer.
	 * @param normalizer
	 */
	public void setNormalizer(Normalizer normalizer);
	/**
	 * Sets the preliminary normalizers (using data of the samples). 
	 * @param prenormalizeSample
	 */
	public void setPrenormalizers(double[][] prenormalizeSample);
}
