// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.gui.renderer;

import java.awt.Component;

import com.rapidminer.operator.IOContainer;
import com.rapidminer.report.Reportable;

/**
 * Base of a result view: the host creates renderers through their public no-argument constructor and shows the
 * component of a result in its results tab, or puts the reportable into a report.
 */
public abstract class AbstractRenderer {

	public abstract String getName();

	public abstract Component getVisualizationComponent(Object renderable, IOContainer ioContainer);

	public abstract Reportable createReportable(Object renderable, IOContainer ioContainer, int desiredWidth, int desiredHeight);
}
