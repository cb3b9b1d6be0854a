/*
 * Maps a value through (orig - normL) / normR and clamps the result into 0..1.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Normalizes to fit to 0..1 range.
 */
public class MinMaxNormalizer implements Normalizer {

	protected double normL, normR;

	public MinMaxNormalizer(double normL, double normR) {
		this.normL = normL;
		this.normR = normR;
	}

	@Override
	public double normalize(double orig) {
		// With normL -1 and normR 1, an input of -0.5 gives 0.5, -1 gives 0, and 0 gives 1 after
		// clamping.
		return Math.min(Math.max((orig - normL) / normR, 0), 1);
	}

	public double getNormL() {
		return normL;
	}

	public double getNormR() {
		return normR;
	}

	public void setNormL(double normL) {
		this.normL = normL;
	}

	public void setNormR(double normR) {
		this.normR = normR;
	}

}
