/*
 * Checks that plugin initialisation sets the level of the logger named "Visualization evolution"
 * to OFF.
 */
package org.norrerix.visualizations.rapidminer;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.junit.Test;

public class VisualizationsPluginInitTest {

	@Test
	public void initialisationSwitchesTheEvolutionLogOff() {
		Logger logger = Logger.getLogger("Visualization evolution");
		VisualizationsPluginInit.initPlugin();
		assertEquals(Level.OFF, logger.getLevel());
	}

}
