/*
 * Adapts a MultipleVisualizationContainer to RapidMiner's renderer API by showing its
 * visualizations in a MultipleVisualizationPanel, for both interactive display and reports.
 */
package org.norrerix.visualizations.rapidminer.renderers;

import com.rapidminer.gui.renderer.AbstractRenderer;
import com.rapidminer.gui.renderer.DefaultComponentRenderable;
import com.rapidminer.operator.IOContainer;
import com.rapidminer.report.Reportable;

import java.awt.Component;

import org.norrerix.visualizations.rapidminer.MultipleVisualizationContainer;

/**
 * A RapidMiner renderer for MultipleVisualizationContainer objects: the thumbnails of all visualizations, and the
 * chosen one large with its controls.
 *
 */
public class MultipleVisualizationRenderer extends AbstractRenderer {

	public String getName() {

		return "Visualizations";
	}

	@Override
	public Component getVisualizationComponent(Object renderable, IOContainer ioContainer) {

		// The cast throws ClassCastException for any other renderable type.
		return new MultipleVisualizationPanel(((MultipleVisualizationContainer) renderable).getVisualizations(), true);
	}

	@Override
	public Reportable createReportable(Object renderable, IOContainer ioContainer, int desiredWidth, int desiredHeight) {

		// The desired width and height are ignored; the report wraps a new panel built the same
		// way as the interactive component.
		return new DefaultComponentRenderable(getVisualizationComponent(renderable, ioContainer));
	}
}
