/*
 * Lays out the rows in this order: the x and y attribute selectors, the inputs setting panel, the
 * axes range panel, and then the apply-mode checkbox and the Apply button. The selectors and the
 * inputs panel are given this panel and route their changes through setProperty. The axes range
 * panel writes to the visualization directly, so its changes never wait for Apply.
 */
package org.norrerix.visualizations.scatter.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;

/**
 * Controls of a visualization: axis attributes, inputs setting, axes ranges and the apply mode. In lazy mode the
 * settings sent through setProperty wait for applySetting.
 */
public class ScatterplotVisualizationControlPanel extends JPanel {
	private static final long serialVersionUID = 2059185614513532826L;

	protected ScatterplotVisualization visualization;

	/**
	 * This flag is false while "Apply immediately" is ticked. It starts false to match the box,
	 * which starts ticked.
	 */
	protected boolean lazySetting = false;

	/**
	 * Settings waiting for applySetting, in the order they came; the last value of a key wins.
	 */
	protected Map<String, Object> pending = new LinkedHashMap<>();

	public ScatterplotVisualizationControlPanel(ScatterplotVisualization visualization) {
		super(new GridBagLayout());
		this.visualization = visualization;
		addComponents();
	}

	public void setProperty(String key, Object value) {
		if (lazySetting) {
			pending.put(key, value);
		} else {
			visualization.setProperty(key, value);
		}
	}

	/**
	 * Sends the waiting settings to the visualization.
	 */
	public void applySetting() {
		// Keys go out in the order they were first put. A key put again keeps its first position
		// but carries the newer value.
		for (Map.Entry<String, Object> entry : pending.entrySet()) {
			visualization.setProperty(entry.getKey(), entry.getValue());
		}
		// The map is cleared after sending, so a second Apply sends nothing.
		pending.clear();
	}

	protected void addComponents() {
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		constraints.gridy = 0;
		add(new JLabel("X-Axis:"), constraints);
		add(new AxisAttributeSelectorComboBox(visualization, this, 0), constraints);
		constraints.gridy = 1;
		add(new JLabel("Y-Axis:"), constraints);
		add(new AxisAttributeSelectorComboBox(visualization, this, 1), constraints);
		constraints.gridwidth = 2;
		constraints.gridy = 2;
		add(new InputsSettingPanel2(visualization, this), constraints);
		constraints.gridy = 3;
		JComponent axisRange = new AxisRangeControlPanel(visualization);
		axisRange.setBorder(BorderFactory.createTitledBorder("Axes Ranges"));
		add(axisRange, constraints);
		constraints.gridy = 4;
		final JCheckBox lazyChb = new JCheckBox("Apply immediately", true);
		add(lazyChb, constraints);
		constraints.gridy = 5;
		final JButton lazyButton = new JButton("Apply");
		// The button starts disabled because the panel starts in immediate mode.
		lazyButton.setEnabled(false);
		add(lazyButton, constraints);
		lazyChb.addActionListener(e -> {
			// Pending settings are flushed before the mode flips. Switching back to immediate mode
			// therefore loses nothing, and lazy mode always starts with an empty map.
			applySetting();
			lazySetting = !lazyChb.isSelected();
			lazyButton.setEnabled(lazySetting);
		});
		lazyButton.addActionListener(e -> applySetting());
	}

}
