/*
 * Keeps four rows, each a checkbox and a spinner, in step with the visualization's axis range
 * properties. A user edit goes through send, which writes NaN for an automatic bound and the
 * spinner value for a fixed one. Any change of those properties or of either axis attribute makes
 * refresh reload all four rows. The ignore flag, shared by both paths, stops refresh's own
 * setSelected and setValue calls from being sent back as edits.
 */
package org.norrerix.visualizations.scatter.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;

/**
 * Lower and upper bounds of both axes, each automatic or fixed. An automatic bound shows its actual value in a
 * disabled spinner. Changes reach the visualization at once.
 */
public class AxisRangeControlPanel extends JPanel {
	private static final long serialVersionUID = -1525002468364306745L;

	/**
	 * These names share their order with LABELS and the rows. Row i maps to
	 * getActualAxesBounds()[i / 2][i % 2], so index 3 is y (1), upper (1).
	 */
	protected static final String[] PROPERTIES = { "x_axis_range_lower", "x_axis_range_upper", "y_axis_range_lower",
			"y_axis_range_upper" };

	protected static final String[] LABELS = { "X lower", "X upper", "Y lower", "Y upper" };

	protected ScatterplotVisualization visualization;

	protected JCheckBox[] autos = new JCheckBox[4];

	protected JSpinner[] spinners = new JSpinner[4];

	protected boolean ignore = false;

	public AxisRangeControlPanel(final ScatterplotVisualization visualization) {
		super(new GridBagLayout());
		this.visualization = visualization;
		GridBagConstraints c = new GridBagConstraints();
		for (int i = 0; i < 4; i++) {
			final int index = i;
			c.gridy = i;
			autos[i] = new JCheckBox("auto");
			// The spinners are unbounded so that any fixed bound can be typed, with 0.1 per arrow
			// step.
			spinners[i] = new JSpinner(new SpinnerNumberModel(0.0, Double.NEGATIVE_INFINITY,
					Double.POSITIVE_INFINITY, 0.1));
			add(new JLabel(LABELS[i]), c);
			add(autos[i], c);
			add(spinners[i], c);
			autos[i].addActionListener(e -> send(index));
			spinners[i].addChangeListener(e -> send(index));
		}
		refresh();
		// Axis attribute changes are heard too, so that the shown automatic bounds are read again
		// for the new attributes.
		visualization.addPropertyChangeListener(new String[] { PROPERTIES[0], PROPERTIES[1], PROPERTIES[2],
				PROPERTIES[3], "x_axis_attribute_index", "y_axis_attribute_index" }, e -> refresh());
	}

	protected void send(int index) {
		if (!ignore) {
			visualization.setProperty(PROPERTIES[index], autos[index].isSelected() ? Double.NaN
					: (Double) spinners[index].getValue());
		}
	}

	/**
	 * Shows the ranges of the visualization.
	 */
	protected void refresh() {
		ignore = true;
		double[] values = { visualization.getxAxisRangeLower(), visualization.getxAxisRangeUpper(),
				visualization.getyAxisRangeLower(), visualization.getyAxisRangeUpper() };
		double[][] bounds = visualization.getActualAxesBounds();
		for (int i = 0; i < 4; i++) {
			boolean auto = Double.isNaN(values[i]);
			autos[i].setSelected(auto);
			spinners[i].setEnabled(!auto);
			// If an automatic bound has no actual bounds to show, because getActualAxesBounds
			// returned null, its spinner keeps its old value rather than being given a null.
			if (!auto || bounds != null) {
				spinners[i].setValue(auto ? bounds[i / 2][i % 2] : values[i]);
			}
		}
		ignore = false;
	}

}
