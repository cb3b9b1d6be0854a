package org.norrerix.visualizations;

import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * A view of a source object, shown as a component with its controls or drawn into an image.
 * 
 * @param <T> Type of the visualized source
 */
public interface Visualization<T> {

	public JComponent getVisualizationAsComponent();

	/**
	 * Controls changing the visualization; never null.
	 */
	public JComponent getControls();

	public BufferedImage getVisualizationAsImage(int width, int height);

}
