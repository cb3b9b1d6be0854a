package org.norrerix.visualizations.rapidminer.renderers;

import com.rapidminer.gui.renderer.AbstractRenderer;
import com.rapidminer.gui.renderer.DefaultComponentRenderable;
import com.rapidminer.operator.IOContainer;
import com.rapidminer.report.Reportable;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.norrerix.visualizations.Visualization;

/**
 * A RapidMiner renderer showing the visualization of a result with its controls on the left.
 *
 */
public abstract class VisualizationRenderer extends AbstractRenderer {

	/**
	 * The visualization of the result, or null when this renderer cannot show it.
	 */
	protected abstract Visualization<?> getVisualization(Object renderable);

	@Override
	public Component getVisualizationComponent(Object renderable, IOContainer ioContainer) {

		Visualization<?> visualization = getVisualization(renderable);
		if (visualization == null)
			return new JLabel(getName() + " cannot show " + renderable.getClass().getSimpleName() + ".");
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(visualization.getVisualizationAsComponent(), BorderLayout.CENTER);
		panel.add(new JScrollPane(visualization.getControls()), BorderLayout.WEST);
		return panel;
	}

	/**
	 * A report shows the visualization without its controls.
	 */
	@Override
	public Reportable createReportable(Object renderable, IOContainer ioContainer, int desiredWidth, int desiredHeight) {

		return new DefaultComponentRenderable(getVisualization(renderable).getVisualizationAsComponent());
	}
}
