/*
 * Wraps another color model. Data points and the model at index 0 keep the wrapped model's colors,
 * while every other model gets a third of its alpha and a darker shade. As a result, in "+ all
 * models" views the derived first model stands out from the originals.
 */
package org.norrerix.visualizations.scatter;

import java.awt.Color;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * A ColorModel that renders rules darker than datapoints and emphasizes
 * the first rule.
 */
public class EmphFirstColorModel implements ColorModel{
	protected ColorModel orig;
	
	public EmphFirstColorModel(ColorModel orig){
		this.orig = orig;
	}
	
	@Override public void init(ScatterplotVisualization visualization) {}
	@Override public void init(ScatterplotSource source) {}
	
	@Override
	public Color getColor(double[] inputs, double[] outputs, boolean data, int index, int instanceIndex, 
			int[] inputsIndices, int[] outputsIndices) {
		Color clr = orig.getColor(inputs, outputs, data, index, instanceIndex, inputsIndices, outputsIndices);
		if (data || index == 0) return clr;
		// Integer division on alpha, so 255 becomes 85 and 100 becomes 33.
		clr = new Color(clr.getRed(), clr.getGreen(), clr.getBlue(), clr.getAlpha() / 3);
		if (!data) return clr.darker(); 
		return clr;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public JComponent getControls() {
		return null;
	}

}
