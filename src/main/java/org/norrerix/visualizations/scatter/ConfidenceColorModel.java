/*
 * Wraps another color model and changes only model points. For those it scales the wrapped color's
 * alpha by a confidence computed from every model's response at that input, while data points keep
 * the wrapped color. Both init methods do nothing, so the wrapped model must be initialised by its
 * own caller.
 */
package org.norrerix.visualizations.scatter;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.ConfidenceModel;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

public class ConfidenceColorModel implements ColorModel {

	ConfidenceColorModel(final ColorModel orig, final ConfidenceModel confidence, final ModelSource[] models) {

		this.orig = orig;
		this.confidence = confidence;
		this.models = models;
	}

	public void init(final ScatterplotVisualization visualization) {

		// not used
	}

	public void init(final ScatterplotSource source) {

		// not used
	}

	public Color getColor(double[] inputs, double[] outputs, final boolean data, final int index,
			final int instanceIndex, final int[] inputsIndices, final int[] outputsIndices) {

		Color clr = orig.getColor(inputs, outputs, data, index, instanceIndex, inputsIndices, outputsIndices);
		if (data == false) {

			// Each model is evaluated on a one-row input, and row [0] of its response is kept.
			double[][] modelOutputs = new double[models.length][];
			for (int i = 0; i < models.length; i++) {

				modelOutputs[i] = models[i].getModelResponses(new double[][] { inputs })[0];
			}

			double[] modelConf = confidence.getConfidence(modelOutputs);
			// works only for one output index coloring for now
			if (outputsIndices.length > 1)
				throw new IllegalArgumentException("Only one output index possible.");
			// Only the first confidence entry is used, e.g. alpha 255 with confidence 0.5 becomes
			// 127 after truncation to int.
			return new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), (int) (clr.getAlpha() * modelConf[0]));
		} else
			return clr;
	}

	/**
	 * An empty name and null controls mean this wrapper adds no selectable entry or UI of its own.
	 */
	public String getName() {

		return "";
	}

	public JComponent getControls() {

		return null;
	}

	protected ColorModel orig;
	protected ConfidenceModel confidence;
	protected ModelSource[] models;

}
