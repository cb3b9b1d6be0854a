/*
 * Builds the Swing control panel for a scatterplot visualization by stacking blocks of controls in
 * a two-column GridBagLayout. A shared row counter, gridy, grows as each block is added. The
 * blocks are the axis selectors, input settings, per-output visibility checkboxes, dot-size
 * spinners, axis ranges, model settings and the apply controls. Every listener writes straight
 * into the inherited visualization field. The dot-size listeners change the shared dot size model
 * and then hand that same instance back to the visualization so it sees the change.
 */
package org.norrerix.visualizations.scatter;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.norrerix.visualizations.scatter.dotsize.MinkowskiDistanceDotSizeModel;
import org.norrerix.visualizations.scatter.gui.AxisAttributeSelectorComboBox;
import org.norrerix.visualizations.scatter.gui.AxisRangeControlPanel;
import org.norrerix.visualizations.scatter.gui.InputsSettingPanel2;
import org.norrerix.visualizations.scatter.gui.ScatterplotVisualizationControlPanel;
import org.norrerix.visualizations.scatter.sources.AttributeInfo;
import org.norrerix.visualizations.scatter.sources.DefaultMetadata;
import org.norrerix.visualizations.scatter.sources.Metadata;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Fills the panel through the addComponents hook of ScatterplotVisualizationControlPanel, and
 * casts the visualization to its simple controlled subclass only for the display mode selector.
 */
public class SimpleControlledScatterplotVisualizationControlPanel extends
		ScatterplotVisualizationControlPanel {
	private static final long serialVersionUID = 4450545891183048296L;
	
	/**
	 * Requires a SimpleControlledScatterplotVisualization, so the cast made when building the
	 * display mode selector always succeeds.
	 */
	public SimpleControlledScatterplotVisualizationControlPanel(
			SimpleControlledScatterplotVisualization visualization) {
		super(visualization);
	}

	@Override
	protected void addComponents() {
		// gridy is pre-incremented before each use, so the first row is 1 and row 0 stays empty,
		// which GridBagLayout collapses.
		int gridy = 0;
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.BOTH;
		
		constraints.gridx = 0;
		
		constraints.gridy = ++gridy;
		constraints.gridwidth = 1;
		JLabel xAxisLabel = new JLabel("X-Axis:");
		xAxisLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(xAxisLabel, constraints);
		
		constraints.gridx = 1;
		// The two axis selectors differ only in their last argument, 0 here and 1 in the Y-Axis
		// row.
		add(new AxisAttributeSelectorComboBox(visualization, this, 0),constraints);
		
		
		constraints.gridx = 0;
		constraints.gridy = ++gridy;
		JLabel yAxisLabel = new JLabel("Y-Axis:");
		yAxisLabel.setAlignmentX(LEFT_ALIGNMENT);
		add(yAxisLabel, constraints);
		
		constraints.gridx = 1;
		add(new AxisAttributeSelectorComboBox(visualization, this, 1),constraints);

		constraints.gridx = 0;
		constraints.gridy = ++gridy;
		// gridwidth stays 2 for every later full-width block added with constraints, including the
		// visibility panel.
		constraints.gridwidth = 2;
		add(new InputsSettingPanel2(visualization, this), constraints);
		
		ScatterplotSource source = visualization.getSource();		
		int outputsNumber = source.getOutputsNumber();
		
		GridBagConstraints subConstraints = new GridBagConstraints();
		
        // With one output or none, no visibility panel is built at all.
        if (outputsNumber > 1) {
        	JPanel visible = new JPanel();
        	visible.setLayout(new GridBagLayout());
        	visible.setBorder(BorderFactory.createTitledBorder("Visible outputs"));
       
        	Metadata metadata = source.getMetadata();
			// A source without metadata falls back to DefaultMetadata built from the source, so
			// the output list below is never read from null.
			if (metadata == null)
				metadata = new DefaultMetadata(source);
			List<AttributeInfo> list = metadata.getOutputAttributeInfo();
        	
        	JLabel dataLabel = new JLabel("Data");
            subConstraints.gridx = 1;
            subConstraints.gridwidth = 1;
            subConstraints.gridy = 0;
            visible.add(dataLabel, subConstraints);

        	JLabel modelsLabel = new JLabel("Models");
            subConstraints.gridx = 2;
            visible.add(modelsLabel, subConstraints);
            
            // l is the output's column in the visibility arrays. Row 0 holds the Data and Models
            // headers, so output rows start at l+1.
            int l = 0;
            
			for (final AttributeInfo info : list) {
				subConstraints.gridx = 0;
            	subConstraints.gridy = l+1;
				visible.add(new JLabel(info.getName()), subConstraints);
				subConstraints.gridx = 1;
				
				final JCheckBox chb = new JCheckBox();
				chb.setSelected(true);

				// Copied into a final local because the anonymous listeners below capture it; l
				// itself keeps changing.
				final int index = l;
				chb.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// Sets column index in every row of the array, so toggling one output's
						// box shows or hides that output in all rows. The array is then passed
						// back through setDataVisible so the visualization picks up the change.
						boolean[][] dataVisible = visualization.getDataVisible();
						for (int j=0; j < dataVisible.length; j++) {
							dataVisible[j][index] = chb.isSelected();
						}
						visualization.setDataVisible(dataVisible);
					}
				});
				visible.add(chb, subConstraints);
				
				subConstraints.gridx = 2;
				final JCheckBox chb2 = new JCheckBox();
				chb2.setSelected(true);
				chb2.addActionListener(new ActionListener() {
					
					@Override
					public void actionPerformed(ActionEvent arg0) {
						// Same column-wide update as for data, applied to the model visibility
						// array.
						boolean[][] modelsVisible = visualization.getModelsVisible();
						for (int j=0; j < modelsVisible.length; j++) {
							modelsVisible[j][index] = chb2.isSelected();
						}
						visualization.setModelsVisible(modelsVisible);
					}
				});
				visible.add(chb2, subConstraints);

				l++;
			}
            
			
			constraints.gridy = ++gridy;;
			add(visible, constraints);
        }
	
        JPanel dotSize = new JPanel();
        dotSize.setLayout(new GridBagLayout());
        
        subConstraints.gridx = 0;
        subConstraints.gridy = 0;
        subConstraints.gridwidth = 1;
        JLabel smallestSizeLabel = new JLabel("Smallest size:");
		smallestSizeLabel.setAlignmentX(LEFT_ALIGNMENT);
        // Assumes the dot size model is a MinkowskiDistanceDotSizeModel, otherwise a
        // ClassCastException is thrown. The model's current minimum size must lie within 0 to 50,
        // or SpinnerNumberModel rejects it with IllegalArgumentException.
        final JSpinner minSizeSpinner = new JSpinner(new SpinnerNumberModel(((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).getMinSize(), 0, 50, 1));
        minSizeSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).setMinSize((Integer)minSizeSpinner.getModel().getValue());
				// Re-sets the same model instance so the visualization is told that one of its
				// fields changed.
				visualization.setDotSizeModel(visualization.getDotSizeModel());
			}
		});
        dotSize.add(smallestSizeLabel, subConstraints);
        subConstraints.gridx = 1;
        dotSize.add(minSizeSpinner, subConstraints);
        
        // The dot-size rows reuse the outer gridy counter, so they are not numbered 0,1,2,3. With
        // a visibility panel the rows are 0, 5, 6 and 7; without one they are 0, 4, 5 and 6.
        // GridBagLayout orders rows only by relative value, so the spinners still stack in order.
        subConstraints.gridy = ++gridy;
        subConstraints.gridx = 0;
        JLabel distLowerBoundLabel = new JLabel("Distance lower bound:");
		distLowerBoundLabel.setAlignmentX(LEFT_ALIGNMENT);
        // The upper bound is unbounded and the step is Double.MIN_VALUE, the smallest positive
        // double. The value comes back as a Double, matching the cast in the listener.
        final JSpinner minDistSpinner =new JSpinner(new SpinnerNumberModel(((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).getMinDist(), 0.0, Double.POSITIVE_INFINITY, Double.MIN_VALUE));
        minDistSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).setMinDist((Double)minDistSpinner.getModel().getValue());
				visualization.setDotSizeModel(visualization.getDotSizeModel());

			}
		});
        dotSize.add(distLowerBoundLabel, subConstraints);
        subConstraints.gridx = 1;
        dotSize.add(minDistSpinner, subConstraints);
        
        subConstraints.gridy = ++gridy;
        subConstraints.gridx = 0;
        JLabel sizeRangeLabel = new JLabel("Size range:");
		sizeRangeLabel.setAlignmentX(LEFT_ALIGNMENT);
        final JSpinner rangeSizeSpinner = new JSpinner(new SpinnerNumberModel(((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).getRangeSize(), 0, 50, 1));
        rangeSizeSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).setRangeSize((Integer)rangeSizeSpinner.getModel().getValue());
				visualization.setDotSizeModel(visualization.getDotSizeModel());
			}
		});
        dotSize.add(sizeRangeLabel, subConstraints);
        subConstraints.gridx = 1;
        dotSize.add(rangeSizeSpinner, subConstraints);
        
        subConstraints.gridy = ++gridy;
        subConstraints.gridx = 0;
        JLabel distRangeLabel = new JLabel("Distance range:");
		distRangeLabel.setAlignmentX(LEFT_ALIGNMENT);
		final JSpinner rangeDistSpinner =new JSpinner(new SpinnerNumberModel(((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).getRangeDist(), 0.0, Double.POSITIVE_INFINITY, Double.MIN_VALUE));
        rangeDistSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				((MinkowskiDistanceDotSizeModel)visualization.getDotSizeModel()).setRangeDist((Double)rangeDistSpinner.getModel().getValue());
				visualization.setDotSizeModel(visualization.getDotSizeModel());

			}
		});
        dotSize.add(distRangeLabel, subConstraints);
        subConstraints.gridx = 1;
        dotSize.add(rangeDistSpinner, subConstraints);
        
        dotSize.setBorder(BorderFactory.createTitledBorder("Data Instance Mark Size"));

        subConstraints.gridy = ++gridy;
        subConstraints.gridx = 0;

        // The dot-size panel spans both columns on a row after the spinner rows.
        constraints.gridwidth = 2;
		constraints.gridy = ++gridy;
		constraints.gridx = 0;
		add(dotSize,constraints);
		
		constraints.gridy = ++gridy;
		constraints.gridx = 0;
		constraints.gridwidth = 2;
		JComponent axisRange = new AxisRangeControlPanel(visualization);
		axisRange.setBorder(BorderFactory.createTitledBorder("Axes Ranges"));
		add(axisRange, constraints);
        
		int modelCnt = visualization.getSource().getModelSourceCount();		
		// Model settings appear only if the source has at least one model source. The display mode
		// selector and the settings panel are added only when there is more than one.
		if (modelCnt > 0) {
			
			JPanel modelPanel = new JPanel();
	        JPanel modelSettingsPanel = new JPanel();
			constraints.gridx = 0;
			constraints.gridy = ++gridy;;
			constraints.gridwidth = 2;
	        if (modelCnt > 1) {
				modelPanel.setBorder(BorderFactory.createTitledBorder("Model Display Settings"));
				// With a single model, modelPanel keeps JPanel's default FlowLayout. FlowLayout
				// ignores the GridBagConstraints, so the label and spinner just flow side by side
				// with no title border.
				modelPanel.setLayout(new GridBagLayout());
	
				subConstraints.gridx = 0;
				subConstraints.gridy = 0;
				subConstraints.gridwidth = 2;
				// The selector receives modelSettingsPanel, which is placed at row 2 of modelPanel
				// further down.
				modelPanel.add(new DisplayModeComboBox((SimpleControlledScatterplotVisualization)visualization, modelSettingsPanel), subConstraints);
	        }
			
			subConstraints.gridy = 1;
			subConstraints.gridx = 0;
			subConstraints.gridwidth = 1;
	        modelPanel.add(new JLabel("Model resolution"), subConstraints);
	        // The double constructor is chosen, so getValue returns a Double between 10 and 1000.
	        // The listener truncates it with (int); for example, 250.0 becomes 250.
	        final JSpinner precisionSpinner = new JSpinner(new SpinnerNumberModel(visualization.getOutputPrecision(),10.0,1000.0,1.0));
	        precisionSpinner.addChangeListener(new ChangeListener() {
				
				@Override
				public void stateChanged(ChangeEvent e) {
					double d = (Double)precisionSpinner.getValue();
					visualization.setOutputPrecision((int)d);
				}
			});
	        subConstraints.gridx = 1;
	        modelPanel.add(precisionSpinner, subConstraints);
			if (modelCnt > 1) {
				subConstraints.gridy = 2;
				subConstraints.gridx = 0;
				subConstraints.gridwidth = 2;
				modelPanel.add(modelSettingsPanel, subConstraints);
			}

			add(modelPanel, constraints);
		
		}
        
		constraints.gridx = 0;
		constraints.gridy = ++gridy;
		constraints.gridwidth = 2;
		
		// The box and the Apply button each take a full-width row at the bottom.
		final JCheckBox lazyChb = new JCheckBox("Apply immidiately");
		add(lazyChb, constraints);
		
		constraints.gridy = ++gridy;
		final JButton lazyButton = new JButton("Apply"); 
		add(lazyButton, constraints);
		
		// Each toggle first calls applySetting and only then flips lazySetting, so switching modes
		// never skips an apply. Unticking sets lazySetting to true and enables Apply; ticking sets
		// it back to false and disables Apply.
		lazyChb.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				applySetting();
				lazySetting = !lazyChb.isSelected();
				lazyButton.setEnabled(lazySetting);
			}
		});
		
		lazyButton.addActionListener(new ActionListener() {				
			@Override
			public void actionPerformed(ActionEvent e) {
				applySetting();
			}
		});
		
		// The panel starts in immediate mode: lazySetting is false, the box is ticked and Apply is
		// disabled. setSelected fires no ActionEvent, so applySetting does not run while the panel
		// is built.
		lazySetting = false;
		lazyChb.setSelected(true);
		lazyButton.setEnabled(false);

	}
	
}
