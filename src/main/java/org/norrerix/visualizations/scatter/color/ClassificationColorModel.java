package org.norrerix.visualizations.scatter.color;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Colours a point by its class: the shown output with the greatest value. A point with no
 * positive output is grey.
 */
public class ClassificationColorModel implements ColorModel {

	protected static final Color NEUTRAL = new Color(128, 128, 128, 100);

	/**
	 * One colour per class (output), of evenly spaced hues.
	 */
	protected Color[] palette = new Color[0];

	@Override
	public void init(ScatterplotVisualization visualization) {
		if (visualization.getSource() != null) {
			init(visualization.getSource());
		}
	}

	@Override
	public void init(ScatterplotSource source) {
		palette = new Color[source.getOutputsNumber()];
		for (int i = 0; i < palette.length; i++) {
			palette[i] = Color.getHSBColor((float) i / palette.length, 0.9f, 0.9f);
		}
	}

	@Override
	public Color getColor(double[] inputs, double[] outputs, boolean data, int index, int instanceIndex,
			int[] inputsIndices, int[] outputsIndices) {
		int best = -1;
		for (int o : outputsIndices) {
			if (outputs[o] > 0 && (best == -1 || outputs[o] > outputs[best])) {
				best = o;
			}
		}
		return best == -1 ? NEUTRAL : palette[best];
	}

	@Override
	public String getName() {
		return "Classification";
	}

	@Override
	public JComponent getControls() {
		return null;
	}

}
