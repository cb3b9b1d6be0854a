/*
 * Describes one node of a displayable tree: its name, child nodes, content renderers, fill paint,
 * a shape computed from size, proportion and position, a tree type name, and labels for the edge
 * to its parent and the edges to its children.
 */
package org.norrerix.visualizations.rapidminer.tree;

import java.awt.Paint;
import java.awt.Shape;
import java.util.Collection;
import java.util.List;

import org.norrerix.visualizations.tree.NodeContentRenderer;

public interface TreeNode {

	public String getName();

	public Collection<TreeNode> getChildren();

	public List<NodeContentRenderer<TreeNode>> getNodeContentRenderers();

	public Paint getFillPaint();

	public Shape getShape(float size, float proportion, float x, float y);

	public String getTreeTypeName();

	public String getParentEdgeLabel();

	public String getChildrenEdgeLabel();
}
