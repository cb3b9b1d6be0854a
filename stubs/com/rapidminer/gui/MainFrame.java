// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.gui;

import javax.swing.JFrame;

/**
 * The host's main window, handed to the plug-in's GUI initialisation.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
}
