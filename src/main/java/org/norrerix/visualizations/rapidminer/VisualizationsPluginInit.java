package org.norrerix.visualizations.rapidminer;

import com.rapidminer.gui.MainFrame;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides methods for plugin initialization.
 *
 */
public class VisualizationsPluginInit {
	
	public static void initPlugin() {
		// TODO - try to force the log level to ALL
		Logger logger = Logger.getLogger("Visualization evolution");
		// Messages from the logger named "Visualization evolution" are switched off during plugin
		// initialization.
		logger.setLevel(Level.OFF);
	}
	
    @SuppressWarnings("unused")
	public static void initGui(MainFrame mainframe) {
    	
    }

    public static void initFinalChecks() {
        
    }

    public static void initPluginManager() {
        
    }
}
