/*
 * Builds a titled grid with one row per input attribute: a name label, a spinner holding that
 * input's current setting, and an extra label. A spinner edit collects every spinner's value and
 * sends the array to the control panel as "inputs_setting". When the visualization later reports
 * an "inputs_setting" change, the spinners are refreshed unless the panel itself caused it.
 * Spinners for the inputs currently on the x or y axis are disabled.
 */
package org.norrerix.visualizations.scatter.gui;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.AttributeInfo;
import org.norrerix.visualizations.scatter.sources.Metadata;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.norrerix.visualizations.tools.math.Arrays;
import org.jfree.data.Range;

public class InputsSettingPanel2 extends JPanel {
	private static final long serialVersionUID = -6033226003009052198L;
	
	protected static final String TITLE = "Inputs setting";
	
	protected JSpinner[] spinners;
	protected JLabel[] labels;
	/**
	 * True only while SpinnerChangeListener is pushing values, so the "inputs_setting" event that
	 * comes back does not rewrite the spinners from inside their own change event.
	 */
	protected boolean ignore = false;
	
	protected final static int SLIDER_STEPS = 1000;
	
	public InputsSettingPanel2(ScatterplotVisualization visualization, ScatterplotVisualizationControlPanel panel) {
		super(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(TITLE));
		ScatterplotSource src = visualization.getSource();
		int cnt = src.getInputsNumber();
		Metadata metadata = src.getMetadata();
		List<AttributeInfo> inputAttributes = metadata != null ? metadata.getInputAttributeInfo() : null;
		
		GridBagConstraints c = new GridBagConstraints();
		spinners = new JSpinner[cnt];
		labels = new JLabel[cnt];
		// One shared listener serves every spinner and always sends the full value vector, not
		// just the edited entry.
		final SpinnerChangeListener listener = new SpinnerChangeListener(panel,spinners);
		double[] ranges = Arrays.getInputRanges(visualization.getSource().getDataSource(0).getInputDataVectors());
		final double[] values = visualization.getInputsSetting();
		for (int i=0;i<cnt;i++){
			c.gridx=0; c.gridy=i;
			// Without metadata, names fall back to attr0, attr1 and so on.
			labels[i] = new JLabel(inputAttributes!=null?inputAttributes.get(i).getName():"attr"+i);
			labels[i].setAlignmentX(Component.LEFT_ALIGNMENT);
			add(labels[i],c);
			c.gridx=1;
			spinners[i] = new JSpinner();
			// Bounds are infinite and the step is one hundredth of the input's range in data
			// source 0, so a range of 50 gives a step of 0.5.
			spinners[i].setModel(new SpinnerNumberModel(values[i],Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY,ranges[i]/100.0));
			spinners[i].addChangeListener(listener);
			add(spinners[i],c);
			c.gridx=2;
			// labels[i] now holds the empty third-column label, so setEnabled hides that label and
			// the name label stays visible.
			labels[i] = new JLabel();
			add(labels[i],c);
		}
		updateValues(visualization);
		setEnabled(visualization);
		addListeners(visualization);
	}
	
	/**
	 * Widens or narrows a range by ratio around its centre: [0,10] with ratio 2 gives diff 5 and
	 * [-5,15]; ratio 1 leaves it unchanged.
	 */
	protected static Range scaleSymetrical(Range orig, double ratio){
		double diff = orig.getLength()*((ratio-1)/2);
		return new Range(orig.getLowerBound()-diff, orig.getUpperBound()+diff);
	}
	
	protected void addListeners(final ScatterplotVisualization visualization){
		visualization.addPropertyChangeListener("inputs_setting", new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (!ignore) {
					updateValues(visualization);
				}
			}
		});
		visualization.addPropertyChangeListener(new String[] {"x_axis_attribute_index","y_axis_attribute_index"} , new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				setEnabled(visualization);
			}
		});
	}
	
	/**
	 * values must have no more entries than there are spinners, or the loop goes out of bounds.
	 */
	protected void updateValues(ScatterplotVisualization visualization) {
		double[] values = visualization.getInputsSetting();
		for (int i=0; i<values.length; i++) {
			spinners[i].setValue(values[i]);
		}
	}
	
	/**
	 * Re-run whenever either axis index changes, so exactly the axis inputs are locked.
	 */
	protected void setEnabled(ScatterplotVisualization visualization) {
		for (int i=0; i<spinners.length; i++) {
			if (i == visualization.getxAxisAttributeIndex() || i == visualization.getyAxisAttributeIndex()) {
				spinners[i].setEnabled(false);
				labels[i].setVisible(false);
			} else {
				spinners[i].setEnabled(true);
				labels[i].setVisible(true);
			}
		}
	}
	
	protected class SpinnerChangeListener implements ChangeListener {

		protected ScatterplotVisualizationControlPanel panel;
		protected JSpinner[] spinners;
		protected double[] values;
		
		
		public SpinnerChangeListener(ScatterplotVisualizationControlPanel controlPanel, JSpinner[] spinners) {
			panel = controlPanel;
			this.spinners = spinners;
			this.values = new double[spinners.length];
		}
		
		@Override
		public void stateChanged(ChangeEvent e) {
			// Raised before setProperty and lowered after it, so the listener in addListeners
			// skips updateValues for this change.
			ignore = true;
			for (int i=0; i<spinners.length; i++) {
				// The cast holds because each model was built from double values.
				values[i] = ((Double) spinners[i].getModel().getValue()).doubleValue();
			}
			panel.setProperty("inputs_setting",values);
			ignore = false;
		}

	}


}
