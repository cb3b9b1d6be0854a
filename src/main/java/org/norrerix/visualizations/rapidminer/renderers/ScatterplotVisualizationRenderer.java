/*
 * Builds a SimpleControlledScatterplotVisualization from the scatterplot source held by a
 * scatterplot adapter object, and offers it under the name "Scatterplot". For any other object it
 * returns null.
 */
package org.norrerix.visualizations.rapidminer.renderers;

import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerScatterplotSourceObjectAdapter;
import org.norrerix.visualizations.scatter.SimpleControlledScatterplotVisualization;

/**
 *
 * A scatterplot visualization renderer for RapidMinerScatterplotSourceObjectAdapter objects
 * wrapping an org.norrerix.visualizations.scatter.sources.ScatterplotSource.
 *
 */
public class ScatterplotVisualizationRenderer extends VisualizationRenderer {

	public String getName() {

		return "Scatterplot";
	}

	@Override
	protected Visualization<?> getVisualization(Object renderable) {

		// Callers must expect null when the renderable is not this adapter type.
		if (renderable instanceof RapidMinerScatterplotSourceObjectAdapter) {

			return new SimpleControlledScatterplotVisualization(((RapidMinerScatterplotSourceObjectAdapter) renderable)
					.getScatterplotSource());
		}
		return null;
	}
}
