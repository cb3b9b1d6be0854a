/*
 * Picks a colour for one plotted point from its input and response values, source and vector
 * indices, and the attribute indices in use.
 */
package org.norrerix.visualizations.scatter.color;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

public interface ColorModel {
	/**
	 * DATA and MODEL are the values for getColor's data flag, marking a point as coming from a
	 * data or model source.
	 */
	public static final boolean DATA = true;
	public static final boolean MODEL = false;
	
	public void init(ScatterplotVisualization visualization);
	public void init(ScatterplotSource source);
	
	public Color getColor(double[] inputs, double[] responses, boolean data, int sourceIndex, int vectorIndex, int[] inputsIndices, int[] outputsIndices);
	
	public String getName();

	public JComponent getControls();
}
