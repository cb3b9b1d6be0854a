/*
 * Declares a hook that paints extra content through a plot drawer.
 */
package org.norrerix.visualizations.scatter.additional;

import org.math.plot.render.AbstractDrawer;

public interface AdditionalDrawer {

	public void draw(AbstractDrawer dr);
	
}
