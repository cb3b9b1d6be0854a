package org.norrerix.visualizations.tree;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws part of a tree node's content inside the node, in the area the tree view gives it.
 */
public interface NodeContentRenderer<N> {

	/**
	 * Draws the content of node into area; g is clipped to area.
	 */
	public void render(Graphics2D g, N node, Rectangle2D area);
}
