package org.norrerix.visualizations.scatter.color;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Colours a point by the value of its first shown output, from blue at the lower bound to red at the lower bound
 * plus the range.
 */
public class RegressionRainbowColorModel implements ColorModel {

	protected double min = 0;

	protected double range = 1;

	public void setMin(double lowerBound) {
		this.min = lowerBound;
	}

	/**
	 * @param width the span of values from blue to red
	 */
	public void setRange(double width) {
		this.range = width;
	}

	@Override
	public void init(ScatterplotVisualization visualization) {
	}

	@Override
	public void init(ScatterplotSource source) {
	}

	@Override
	public Color getColor(double[] inputs, double[] outputs, boolean data, int index, int instanceIndex,
			int[] inputsIndices, int[] outputsIndices) {
		double value = outputs[outputsIndices[0]];
		double t = range > 0 ? Math.min(1, Math.max(0, (value - min) / range)) : 0.5;
		return Color.getHSBColor((float) ((1 - t) * 2 / 3), 1, 1);
	}

	@Override
	public String getName() {
		return "Rainbow";
	}

	@Override
	public JComponent getControls() {
		return null;
	}

}
