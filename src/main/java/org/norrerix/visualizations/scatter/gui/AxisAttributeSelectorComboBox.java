package org.norrerix.visualizations.scatter.gui;

import javax.swing.JComboBox;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.Metadata;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Chooses the input attribute of an axis; the y axis also offers the outputs (index -1) first. The choice goes
 * through the control panel, so it waits in lazy mode.
 */
public class AxisAttributeSelectorComboBox extends JComboBox<String> {
	private static final long serialVersionUID = -3436421768004513150L;

	protected boolean ignore = false;

	/**
	 * @param axis 0 for x, 1 for y
	 */
	public AxisAttributeSelectorComboBox(final ScatterplotVisualization visualization,
			final ScatterplotVisualizationControlPanel panel, final int axis) {
		final String property = axis == 0 ? "x_axis_attribute_index" : "y_axis_attribute_index";
		ScatterplotSource source = visualization.getSource();
		Metadata metadata = source.getMetadata();
		if (axis == 1) {
			addItem(metadata != null && source.getOutputsNumber() == 1 ? metadata.getOutputAttributeInfo().get(0)
					.getName() : "Outputs");
		}
		for (int i = 0; i < source.getInputsNumber(); i++) {
			addItem(metadata != null ? metadata.getInputAttributeInfo().get(i).getName() : "attr" + i);
		}
		select(axis == 0 ? visualization.getxAxisAttributeIndex() : visualization.getyAxisAttributeIndex(), axis);
		addActionListener(e -> {
			if (!ignore) {
				panel.setProperty(property, getSelectedIndex() - axis);
			}
		});
		visualization.addPropertyChangeListener(property, e -> select((Integer) e.getNewValue(), axis));
	}

	protected void select(int index, int axis) {
		ignore = true;
		setSelectedIndex(index + axis);
		ignore = false;
	}

}
