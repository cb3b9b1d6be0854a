/*
 * Shows several visualizations in a panel with two parts. A scrolling strip of 75x75 thumbnails
 * runs across the top, and a CardLayout area in the centre shows one full-size view together with
 * its controls. Each visualization is added by a task queued on the Swing event thread, so the
 * cards and thumbnails appear after the constructor returns, in array order. Clicking a thumbnail
 * highlights it and switches to the card keyed by that visualization's hash code. The shared
 * thumbnail list records which thumbnail came first and which ones to reset.
 */
package org.norrerix.visualizations.rapidminer.renderers;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.scatter.SimpleControlledScatterplotVisualization;
import org.math.plot.canvas.Plot2DCanvas;

/**
 * A specialized panel presents Plot2Ds in two different linked renderings: a possibility
 * to see the thumbnails of all at once and select one to view in bigger, maximized form.
 *
 */
public class MultipleVisualizationPanel extends JPanel {

    private static final long serialVersionUID = 7998158031461089105L;
    protected JPanel mainPanel;
    protected JPanel toolPanel;
    protected CardLayout layout = new CardLayout();
    private List<JComponent> allThumbnails;

    public MultipleVisualizationPanel(Visualization<?>[] visualizations, final boolean showControls) {
        super();
        mainPanel = new JPanel(layout);
        toolPanel = new JPanel();
        // The strip is 75 pixels wide per visualization, so 4 visualizations give 300x75. All four
        // size hints are set so that layout managers keep it fixed, and the surrounding scroll
        // pane handles any overflow.
        toolPanel.setSize(new Dimension(visualizations.length*75,75));
        toolPanel.setMinimumSize(new Dimension(visualizations.length*75,75));
        toolPanel.setPreferredSize(new Dimension(visualizations.length*75,75));
        toolPanel.setMaximumSize(new Dimension(visualizations.length*75,75));
        // Filled only from the tasks queued on the event thread, never from the constructor
        // itself.
        allThumbnails = new ArrayList<JComponent>(visualizations.length);

        for (int i = 0; i < visualizations.length; i++) {
            addVisualization(visualizations[i], showControls);
        }

        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        this.add(new JScrollPane(toolPanel), BorderLayout.NORTH);
    }

    private final void addVisualization(final Visualization<?> visualization, final boolean showControls) {

		// invokeLater runs these tasks in the order they were submitted, so the first
		// visualization in the array becomes the first card and the first thumbnail.
		SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            
                // The card name comes from the hash code; the click handler below captures the
                // same string, so the thumbnail and its card always agree on the key.
                final String s = Integer.toString(visualization.hashCode());

            // Add the full-size view into the main panel
                JPanel p = new JPanel();
                p.setLayout(new BorderLayout());
                p.add(visualization.getVisualizationAsComponent(), BorderLayout.CENTER);
                p.add(new JScrollPane(visualization.getControls()), BorderLayout.WEST);
                mainPanel.add(p, s);

                JComponent c = visualization.getVisualizationAsComponent();
                // The thumbnail component must be a Plot2DCanvas; any other component type fails
                // here with a ClassCastException.
                final Plot2DCanvas canvas = (Plot2DCanvas) c;
                // Disable grid and axis labels for thumbnail visualizations
                canvas.getGrid().setGridVisible(0, false);
                canvas.getGrid().setGridVisible(1, false);
                canvas.setAxisLabel(0, "");
                canvas.setAxisLabel(1, "");
                if (visualization instanceof SimpleControlledScatterplotVisualization)
                    ((SimpleControlledScatterplotVisualization) visualization).registerThumbnail(canvas);

                // Adjust thumbnail size to 75x75
                c.setSize(new Dimension(75, 75));
                c.setMinimumSize(new Dimension(75, 75));
                c.setMaximumSize(new Dimension(75, 75));
                c.setPreferredSize(new Dimension(75, 75));
                // Add proper listener showing full screen panel
                c.addMouseListener(new MouseAdapter() {

                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // Light up the currently selected thumbnail
                        for (JComponent comp : allThumbnails)
                            comp.setBackground(Color.WHITE);
                        canvas.setBackground(Color.YELLOW);
                        showCard(s);
                    }
                });
                // Select the first one by default
                if (allThumbnails.size() == 0)
                    canvas.setBackground(Color.YELLOW);

                allThumbnails.add(c);
                toolPanel.add(c);
            }
        });
    }

    private void showCard(String name) {
        // Switches the centre area to the card registered under this name in addVisualization.
        layout.show(mainPanel, name);
    }
}
