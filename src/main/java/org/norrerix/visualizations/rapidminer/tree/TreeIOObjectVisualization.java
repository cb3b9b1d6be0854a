package org.norrerix.visualizations.rapidminer.tree;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.IdentityHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.tree.NodeContentRenderer;

/**
 * Draws every tree of a TreeIOObject, fitted into the available area. Each depth level is a row
 * (levels horizontal, roots on top) or a column (roots on the left). A node's box is handed to
 * TreeNode.getShape as size = width, proportion = height / width and (x, y) = its top-left corner;
 * the name takes the top line of the box and the content renderers share the rest in equal strips.
 */
public class TreeIOObjectVisualization implements Visualization<TreeIOObject> {

	protected static final int PAD = 4;

	protected TreeIOObject tree;

	/**
	 * Size of a node's box; 0 sizes it from the widest name and the most content renderers.
	 */
	protected int nodeWidth, nodeHeight;

	protected int vertexFontSize = 12, edgeFontSize = 12;

	protected boolean levelsHorizontal = true;

	/**
	 * Components handed out, repainted when the controls change the layout.
	 */
	protected List<JComponent> components = new LinkedList<JComponent>();

	/**
	 * Layout of the last call of arrange: box size, slot width along a level, step between levels,
	 * the largest edge label extents along the depth, title height, next free slot and deepest level.
	 */
	protected double boxW, boxH, slot, step, childrenLabels, parentLabels, titleHeight, nextSlot;
	protected int maxDepth;
	protected String title;

	public TreeIOObjectVisualization(TreeIOObject tree) {
		this.tree = tree;
	}

	public void setNodeWidth(int nodeWidth) {
		this.nodeWidth = nodeWidth;
	}

	public void setNodeHeight(int nodeHeight) {
		this.nodeHeight = nodeHeight;
	}

	public void setVertexFontSize(int vertexFontSize) {
		this.vertexFontSize = vertexFontSize;
	}

	public void setEdgeFontSize(int edgeFontSize) {
		this.edgeFontSize = edgeFontSize;
	}

	public void setLevelsHorizontal(boolean levelsHorizontal) {
		this.levelsHorizontal = levelsHorizontal;
	}

	@Override
	public JComponent getVisualizationAsComponent() {
		JComponent c = new JComponent() {
			@Override
			protected void paintComponent(Graphics g) {
				draw((Graphics2D) g.create(), getWidth(), getHeight());
			}

			@Override
			public Dimension getPreferredSize() {
				Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
				Dimension size = arrange(g, new IdentityHashMap<TreeNode, Rectangle2D>());
				g.dispose();
				return size;
			}
		};
		components.add(c);
		return c;
	}

	@Override
	public JComponent getControls() {
		final JCheckBox box = new JCheckBox("Levels horizontal", levelsHorizontal);
		box.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setLevelsHorizontal(box.isSelected());
				for (JComponent c : components) {
					c.revalidate();
					c.repaint();
				}
			}
		});
		return box;
	}

	@Override
	public BufferedImage getVisualizationAsImage(int width, int height) {
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		draw(img.createGraphics(), width, height);
		return img;
	}

	/**
	 * Clears the area to white and draws the trees scaled to fit it, then disposes g.
	 */
	protected void draw(Graphics2D g, int width, int height) {
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Map<TreeNode, Rectangle2D> boxes = new IdentityHashMap<TreeNode, Rectangle2D>();
		Dimension size = arrange(g, boxes);
		double scale = Math.min(width / size.getWidth(), height / size.getHeight());
		g.scale(scale, scale);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, vertexFontSize));
		g.setColor(Color.BLACK);
		g.drawString(title, PAD, PAD + g.getFontMetrics().getAscent());
		g.translate(0, titleHeight);

		// Edges first, so the nodes cover their ends.
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, edgeFontSize));
		for (Map.Entry<TreeNode, Rectangle2D> e : boxes.entrySet()) {
			Rectangle2D p = e.getValue();
			double pEnd = levelsHorizontal ? p.getMaxY() : p.getMaxX();
			for (TreeNode child : e.getKey().getChildren()) {
				Rectangle2D c = boxes.get(child);
				Line2D edge = levelsHorizontal
						? new Line2D.Double(p.getCenterX(), pEnd, c.getCenterX(), c.getMinY())
						: new Line2D.Double(pEnd, p.getCenterY(), c.getMinX(), c.getCenterY());
				g.setColor(Color.BLACK);
				g.draw(edge);
				// The child's label sits on its edge past the parent's children label.
				double t = (2 * PAD + childrenLabels + parentLabels / 2) / (step - (levelsHorizontal ? boxH : boxW));
				drawLabel(g, child.getParentEdgeLabel(), edge.getX1() + t * (edge.getX2() - edge.getX1()),
						edge.getY1() + t * (edge.getY2() - edge.getY1()), Color.WHITE);
			}
			if (!e.getKey().getChildren().isEmpty()) {
				double d = pEnd + PAD + childrenLabels / 2;
				drawLabel(g, e.getKey().getChildrenEdgeLabel(), levelsHorizontal ? p.getCenterX() : d,
						levelsHorizontal ? d : p.getCenterY(), Color.WHITE);
			}
		}

		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, vertexFontSize));
		double line = g.getFontMetrics().getHeight();
		for (Map.Entry<TreeNode, Rectangle2D> e : boxes.entrySet()) {
			TreeNode n = e.getKey();
			Rectangle2D b = e.getValue();
			Shape shape = n.getShape((float) b.getWidth(), (float) (b.getHeight() / b.getWidth()),
					(float) b.getX(), (float) b.getY());
			g.setPaint(n.getFillPaint());
			g.fill(shape);
			g.setColor(Color.BLACK);
			g.draw(shape);
			drawLabel(g, n.getName(), b.getCenterX(), b.getY() + PAD + line / 2, null);
			List<NodeContentRenderer<TreeNode>> renderers = n.getNodeContentRenderers();
			double strip = (b.getHeight() - 2 * PAD - line) / renderers.size();
			for (int i = 0; i < renderers.size(); i++) {
				Rectangle2D area = new Rectangle2D.Double(b.getX() + PAD, b.getY() + PAD + line + i * strip,
						b.getWidth() - 2 * PAD, strip);
				Graphics2D rg = (Graphics2D) g.create();
				rg.clip(area);
				renderers.get(i).render(rg, n, area);
				rg.dispose();
			}
		}
		g.dispose();
	}

	/**
	 * Draws s centred at (x, y) in the current font, over background unless it is null.
	 */
	protected void drawLabel(Graphics2D g, String s, double x, double y, Paint background) {
		if (s == null || s.isEmpty()) return;
		FontMetrics m = g.getFontMetrics();
		Rectangle2D r = new Rectangle2D.Double(x - m.stringWidth(s) / 2.0, y - m.getHeight() / 2.0,
				m.stringWidth(s), m.getHeight());
		if (background != null) {
			g.setPaint(background);
			g.fill(r);
		}
		g.setColor(Color.BLACK);
		g.drawString(s, (float) r.getX(), (float) (r.getY() + m.getAscent()));
	}

	/**
	 * Puts every node's box into boxes (below the title) and returns the size of the whole drawing.
	 */
	protected Dimension arrange(Graphics2D g, Map<TreeNode, Rectangle2D> boxes) {
		FontMetrics vm = g.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, vertexFontSize));
		FontMetrics em = g.getFontMetrics(new Font(Font.SANS_SERIF, Font.PLAIN, edgeFontSize));
		List<TreeNode> all = new LinkedList<TreeNode>();
		LinkedHashSet<String> types = new LinkedHashSet<String>();
		for (TreeNode root : tree.getRoots()) {
			collect(root, all);
			types.add(root.getTreeTypeName());
		}
		title = String.join(", ", types);
		double names = 0;
		int contents = 0;
		childrenLabels = parentLabels = 0;
		for (TreeNode n : all) {
			names = Math.max(names, vm.stringWidth(n.getName()));
			contents = Math.max(contents, n.getNodeContentRenderers().size());
			parentLabels = Math.max(parentLabels, extent(em, n.getParentEdgeLabel()));
			if (!n.getChildren().isEmpty()) childrenLabels = Math.max(childrenLabels, extent(em, n.getChildrenEdgeLabel()));
		}
		boxW = nodeWidth > 0 ? nodeWidth : names + 2 * PAD;
		boxH = nodeHeight > 0 ? nodeHeight : vm.getHeight() * (1 + contents) + 2 * PAD;
		slot = (levelsHorizontal ? boxW : boxH) + 2 * PAD;
		step = (levelsHorizontal ? boxH : boxW) + childrenLabels + parentLabels + 4 * PAD;
		titleHeight = title.isEmpty() ? 0 : g.getFontMetrics(new Font(Font.SANS_SERIF, Font.BOLD, vertexFontSize)).getHeight() + 2 * PAD;
		nextSlot = 0;
		maxDepth = 0;
		for (TreeNode root : tree.getRoots()) place(root, 0, boxes);
		double depth = maxDepth * step + (levelsHorizontal ? boxH : boxW) + 2 * PAD;
		double w = levelsHorizontal ? nextSlot : depth, h = levelsHorizontal ? depth : nextSlot;
		return new Dimension((int) Math.ceil(Math.max(1, w)), (int) Math.ceil(Math.max(1, h + titleHeight)));
	}

	protected void collect(TreeNode n, List<TreeNode> all) {
		all.add(n);
		for (TreeNode c : n.getChildren()) collect(c, all);
	}

	/**
	 * Extent of an edge label along the depth: its height when levels are rows, else its width.
	 */
	protected double extent(FontMetrics m, String s) {
		if (s == null || s.isEmpty()) return 0;
		return levelsHorizontal ? m.getHeight() : m.stringWidth(s);
	}

	/**
	 * Places the subtree of n from the next free slot on; a leaf takes one slot, a parent is centred
	 * between its first and last child. Returns the centre of n along its level.
	 */
	protected double place(TreeNode n, int depth, Map<TreeNode, Rectangle2D> boxes) {
		maxDepth = Math.max(maxDepth, depth);
		double centre;
		if (n.getChildren().isEmpty()) {
			centre = nextSlot + slot / 2;
			nextSlot += slot;
		} else {
			double first = Double.NaN, last = 0;
			for (TreeNode c : n.getChildren()) {
				last = place(c, depth + 1, boxes);
				if (Double.isNaN(first)) first = last;
			}
			centre = (first + last) / 2;
		}
		double d = PAD + depth * step;
		boxes.put(n, levelsHorizontal ? new Rectangle2D.Double(centre - boxW / 2, d, boxW, boxH)
				: new Rectangle2D.Double(d, centre - boxH / 2, boxW, boxH));
		return centre;
	}

}
