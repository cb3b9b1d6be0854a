/*
 * Draws a three-node tree, a red root with two blue leaves, into a 300 x 300 image and finds each
 * colour by the mean position of its pixels. This checks that levels run top to bottom by default
 * and left to right after setLevelsHorizontal(false). Node is a minimal TreeNode whose shape is a
 * size by size*proportion rectangle at the given point, with no content renderers.
 */
package org.norrerix.visualizations.rapidminer.tree;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.norrerix.visualizations.tree.NodeContentRenderer;

public class TreeIOObjectVisualizationTest {

	static class Node implements TreeNode {
		String name, edge;
		Color fill;
		List<TreeNode> children;

		Node(String name, String edge, Color fill, TreeNode... children) {
			this.name = name;
			this.edge = edge;
			this.fill = fill;
			this.children = Arrays.asList(children);
		}

		public String getName() { return name; }
		public Collection<TreeNode> getChildren() { return children; }
		public List<NodeContentRenderer<TreeNode>> getNodeContentRenderers() { return Collections.emptyList(); }
		public Paint getFillPaint() { return fill; }
		public Shape getShape(float size, float proportion, float x, float y) { return new Rectangle2D.Float(x, y, size, size * proportion); }
		public String getTreeTypeName() { return "Test tree"; }
		public String getParentEdgeLabel() { return edge; }
		public String getChildrenEdgeLabel() { return "x < 1"; }
	}

	/**
	 * centre matches pixels by exact RGB, so these two colours have to differ from everything else
	 * in the drawing.
	 */
	static final Color ROOT = new Color(200, 30, 30), LEAF = new Color(30, 30, 200);

	/** Mean {x, y} of the pixels of colour c; fails if there are none. */
	static double[] centre(BufferedImage img, Color c) {
		double x = 0, y = 0, n = 0;
		for (int i = 0; i < img.getWidth(); i++)
			for (int j = 0; j < img.getHeight(); j++)
				if (img.getRGB(i, j) == c.getRGB()) { x += i; y += j; n++; }
		assertTrue("no pixel of " + c, n > 0);
		return new double[] {x / n, y / n};
	}

	@Test
	public void drawsNodesInRowsOrColumns() {
		final TreeNode root = new Node("root", null, ROOT, new Node("left", "yes", LEAF), new Node("right", "no", LEAF));
		TreeIOObjectVisualization v = new BasicTreeVisualizationInitializer().initialize(new TreeIOObjectVisualization(new TreeIOObject() {
			public Collection<TreeNode> getRoots() { return Collections.singletonList(root); }
		}));

		BufferedImage img = v.getVisualizationAsImage(300, 300);
		double[] r = centre(img, ROOT), l = centre(img, LEAF);
		// Both leaves share one colour, so their mean lies between them; it must be below the root
		// by more than four times its sideways offset.
		assertTrue("levels as rows: leaves below the root", l[1] - r[1] > 4 * Math.abs(l[0] - r[0]));

		v.setLevelsHorizontal(false);
		img = v.getVisualizationAsImage(300, 300);
		r = centre(img, ROOT);
		l = centre(img, LEAF);
		// After the switch, the mean of the leaves must be right of the root by more than four
		// times its vertical offset.
		assertTrue("levels as columns: leaves right of the root", l[0] - r[0] > 4 * Math.abs(l[1] - r[1]));
	}
}
