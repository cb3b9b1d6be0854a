// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.gui.renderer;

import java.awt.Component;

import com.rapidminer.report.Reportable;

/**
 * A reportable that the host's report writer paints from a component.
 */
public class DefaultComponentRenderable implements Reportable {

	public DefaultComponentRenderable(Component component) {
	}
}
