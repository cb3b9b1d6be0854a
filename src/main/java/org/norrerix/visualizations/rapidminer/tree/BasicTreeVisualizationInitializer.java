/*
 * Sets a fixed look on a tree visualization and returns the same instance: node width and height
 * of 0, 9-point vertex and edge fonts, and levels laid out horizontally.
 */
package org.norrerix.visualizations.rapidminer.tree;

import org.norrerix.visualizations.VisualizationInitializer;

public class BasicTreeVisualizationInitializer implements VisualizationInitializer<TreeIOObjectVisualization> {

	public TreeIOObjectVisualization initialize(TreeIOObjectVisualization orig) {
		orig.setNodeWidth(0);
		orig.setNodeHeight(0);
		orig.setVertexFontSize(9);
		orig.setEdgeFontSize(9);
		orig.setLevelsHorizontal(true);
		return orig;
	}

}
