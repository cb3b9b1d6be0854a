/*
 * Returns one fixed colour for every point, whatever its inputs, outputs, flags or indices are.
 * Only setColor changes that colour, so it holds whether it is set before or after init.
 */
package org.norrerix.visualizations.scatter.color;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * One colour for data and model points alike; black unless set.
 */
public class ConstantColorModel implements ColorModel {

	protected Color color = Color.BLACK;

	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * Both init hooks do nothing, since no source or visualization state affects the colour.
	 */
	@Override
	public void init(ScatterplotVisualization visualization) {
	}

	@Override
	public void init(ScatterplotSource source) {
	}

	@Override
	public Color getColor(double[] inputs, double[] outputs, boolean data, int index, int instanceIndex,
			int[] inputsIndices, int[] outputsIndices) {
		return color;
	}

	@Override
	public String getName() {
		return "Constant";
	}

	@Override
	public JComponent getControls() {
		return null;
	}

}
