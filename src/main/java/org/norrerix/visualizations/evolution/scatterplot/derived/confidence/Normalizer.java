package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Normalizers (to use in confidence) with inner data can transform values from original range to 0..1 range.
 */
public interface Normalizer {
	/**
	 * Maps one value into 0..1. The range comes from the implementation's own state.
	 */
	double normalize(double orig);
}
