/*
 * Offers a list of display modes for a scatterplot. When a mode is selected, it replaces the
 * visualization's source, additional drawers and color model with a combination built from the
 * data, models and metadata captured from the original source. init1 fills the list when no y-axis
 * attribute is set (index -1), and init2 fills it otherwise. Both run from the constructor and
 * again whenever that property crosses -1, and each selects its first entry, which fires the item
 * listener and applies that mode. The single-output confidence mode may also fill the optional
 * settings panel with a threshold spinner.
 */
package org.norrerix.visualizations.scatter;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.AutoVarianceConfidenceModel;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.ConfidenceModel;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.MinMaxNormalizer;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.RangeVarianceModel;
import org.norrerix.visualizations.scatter.additional.AdditionalDrawer;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.Metadata;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSourceBase;

/**
 * A control for choosing what type of scatterplot is displayed.
 */
public class DisplayModeComboBox extends JComboBox<String>{
	private static final long serialVersionUID = 3642398294374602283L;
	/**
	 * Data, models and metadata are captured once from the visualization's initial source. Every
	 * mode builds a fresh ScatterplotSourceBase from these, so switching modes does not wrap a
	 * model derived by an earlier mode.
	 */
	protected DataSource[] data;
	protected ModelSource[] models;
	protected Metadata metadata;
	/**
	 * Optional settings panel. When it is null, no mode touches it, which is why each branch
	 * checks it before clearing.
	 */
	protected JPanel panel;	
	
	/**
	 * Create the control. The control changes the currently viewed visualization's source
	 * on-the-fly.
	 * 
	 * @param visualization The visualization whose source is to be changed 
	 * @param settingsPanel Additional panel for this visualization, may be null
	 */
	public DisplayModeComboBox(final SimpleControlledScatterplotVisualization visualization, JPanel settingsPanel){
		ScatterplotSource source = visualization.getSource();
		data = new DataSource[source.getDataSourceCount()];
		models = new ModelSource[source.getModelSourceCount()];
		this.panel = settingsPanel;
		
		for (int i = 0; i < data.length; i++){
			data[i] = source.getDataSource(i);
		}
		for (int i = 0; i < models.length; i++){
			models[i] = source.getModelSource(i);
		}
		metadata = source.getMetadata();
		
		// Rebuilds the list only when the y-axis index moves to or from -1. A change between two
		// real attribute indices leaves the current list and selection untouched.
		visualization.addPropertyChangeListener("y_axis_attribute_index", new PropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if ((Integer) evt.getNewValue() == -1 && (Integer) evt.getOldValue() != -1){
					init1();
				}
				else if ((Integer) evt.getOldValue() == -1 && (Integer) evt.getNewValue() != -1){
					init2();
				}
				
			}
		});
		
		// When the list is emptied the selection can be null, which matches no branch, so nothing
		// is applied. Each branch sets source, drawers and color model together, so no setting
		// from the previous mode is left behind.
		this.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent arg0) {
				if (NORMAL.equals(getSelectedItem())){
					visualization.setSource(new ScatterplotSourceBase(data, models, metadata));
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					visualization.setDefaultColorModel();
					if (panel != null) clearPanel();
				}
				else if (ARITHM.equals(getSelectedItem())){
					visualization.setSource(new ScatterplotSourceBase(data, new ModelSource[]{new ArithmeticMeanModel(models)}, metadata));
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					visualization.setDefaultColorModel();
					if (panel != null) clearPanel();
				}
				else if (GEOM.equals(getSelectedItem())){
					visualization.setSource(new ScatterplotSourceBase(data, new ModelSource[]{new GeometricMeanModel(models)}, metadata));
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					visualization.setDefaultColorModel();
					if (panel != null) clearPanel();
				}
				else if (MINIMUM.equals(getSelectedItem())){
					visualization.setSource(new ScatterplotSourceBase(data, new ModelSource[]{new MinimumModel(models)}, metadata));
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					visualization.setDefaultColorModel();
					if (panel != null) clearPanel();
				}
				else if (CONFMAX.equals(getSelectedItem()) || CONFMIN.equals(getSelectedItem()) 
						|| CONFAVG.equals(getSelectedItem())){
					// The enclosing condition guarantees one of the three branches matches, so -1
					// is never passed on.
					int mode = -1;
					if (CONFMAX.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.MAX_MODE;
					else if (CONFMIN.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.MIN_MODE;
					else if (CONFAVG.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.AVG_MODE;
					visualization.setSource(new ScatterplotSourceBase(data, new ModelSource[]{new RangeConfidenceClassifier(models, mode)}, metadata));
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					visualization.setDefaultColorModel();
					if (panel != null) clearPanel();
				}
				else if (ARITHM_ALL.equals(getSelectedItem()) || GEOM_ALL.equals(getSelectedItem())
						|| CONFMAX_ALL.equals(getSelectedItem()) || CONFMIN_ALL.equals(getSelectedItem())
						|| CONFAVG_ALL.equals(getSelectedItem()) || MINIMUM_ALL.equals(getSelectedItem())){
					// Slot 0 holds the derived model and the original models shift to slots 1..n.
					// For example, three models give a four-element array, and EmphFirstColorModel
					// keeps the first entry at full strength.
					ModelSource[] models2 = new ModelSource[models.length+1];
					for (int i = 0; i < models.length; i++) models2[i+1] = models[i];
					if (ARITHM_ALL.equals(getSelectedItem()))
						models2[0] = new ArithmeticMeanModel(models);
					else if (GEOM_ALL.equals(getSelectedItem()))
						models2[0] = new GeometricMeanModel(models);
					else if (MINIMUM_ALL.equals(getSelectedItem()))
						models2[0] = new MinimumModel(models);
					else if (CONFMAX_ALL.equals(getSelectedItem()) || CONFMIN_ALL.equals(getSelectedItem()) 
							|| CONFAVG_ALL.equals(getSelectedItem())){
					
					int mode = -1;
					if (CONFMAX_ALL.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.MAX_MODE;
					else if (CONFMIN_ALL.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.MIN_MODE;
					else if (CONFAVG_ALL.equals(getSelectedItem()))
						mode = RangeConfidenceClassifier.AVG_MODE;
						
						models2[0] = new RangeConfidenceClassifier(models, mode);
					}
					visualization.setSource(new ScatterplotSourceBase(data, models2, metadata));
					visualization.setDefaultColorModel();
					visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
					// The default color model is set first, so the wrapper decorates the default
					// colors rather than whatever the previous mode left.
					visualization.setColorModel(new EmphFirstColorModel(visualization.getColorModel()));
					if (panel != null) clearPanel();
				}
				else if (ARITHM_RANGE.equals(getSelectedItem())){
					// Confidence is computed against the first data source only. The spinner
					// created next edits this same normalizer object.
					AutoVarianceConfidenceModel confidence = new AutoVarianceConfidenceModel(models, data[0]);
					if (panel != null) createNormalizerBoundPanel(visualization, confidence.getNormalizer());
					// Without a y-axis attribute, every model is plotted and confidence is drawn
					// by an additional drawer. With one, only the arithmetic mean is plotted and
					// confidence is shown through its color.
					if (visualization.getyAxisAttributeIndex() == -1){
						visualization.setSource(new ScatterplotSourceBase(data, models, metadata));
						final ColorModel origCM = visualization.getColorModel();
						visualization.setAdditionalDrawers(new AdditionalDrawer[]{
								new ConfidenceAdditionalDrawer(visualization, confidence, new RangeVarianceModel())});
						// Data points keep the original colors. Every model point is drawn black
						// with alpha 25 of 255, so the individual models stay faint beneath the
						// confidence drawer.
						visualization.setColorModel(new org.norrerix.visualizations.scatter.color.ColorModel() {
							
							@Override
							public void init(ScatterplotSource source) {};
							
							@Override
							public void init(ScatterplotVisualization visualization) {};
							
							@Override
							public String getName() {
								return null;
							}
							
							@Override
							public JComponent getControls() {
								return null;
							}
							
							@Override
							public Color getColor(double[] inputs, double[] outputs, boolean data, int index, int instanceIndex, 
									int[] inputsIndices, int[] outputsIndices) {
								if (data) 
									return origCM.getColor(inputs, outputs, data, index, instanceIndex, inputsIndices, outputsIndices);
								return new Color(0,0,0, 25);
							}
						});
					}
					else{
						visualization.setSource(new ScatterplotSourceBase(data, new ModelSource[]{new ArithmeticMeanModel(models)}, metadata));
						visualization.setAdditionalDrawers(new AdditionalDrawer[0]);
						visualization.setDefaultColorModel();
						// Wraps the default color model set just before, so confidence coloring
						// starts from the default colors.
						visualization.setColorModel(new ConfidenceColorModel(visualization.getColorModel(), confidence, models));
					}
				}
			}
		});
		
		// Fills the list for the current axis state. The item listener is already attached, so
		// selecting index 0 applies the first mode during construction.
		switch (visualization.getyAxisAttributeIndex()){
		case -1:
			init1();
			break;
		default:
			init2();
		}
	}
	
	/**
	 * Replaces the panel content with a labelled spinner bound to the normalizer. The panel must
	 * be non-null, which the caller checks.
	 */
	protected void createNormalizerBoundPanel(ScatterplotVisualization visualization, MinMaxNormalizer normalizer){
		clearPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0; c.gridy = 0;
		panel.add(new JLabel("Threshold"), c);
		// Starts at the normalizer's right bound, allows values from 0 to infinity and steps by a
		// tenth of the start value; for example, 2.0 gives steps of 0.2.
		final JSpinner spinner = new JSpinner(new SpinnerNumberModel(normalizer.getNormR(), 0.0, Double.POSITIVE_INFINITY, normalizer.getNormR() / 10));
		c.gridx = 1;
		spinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent arg0) {
				// Keeps the normalizer range symmetric about zero: a value of 3 sets it to [-3,
				// 3], after which the plot is redrawn.
				double value = (Double)  spinner.getValue();
				normalizer.setNormR(value);
				normalizer.setNormL(-value);
				visualization.update();
			}
		});
		panel.add(spinner, c);
	}
	
	/**
	 * List for the no-y-axis state, including the "+ all models" variants that overlay the
	 * original models. Single-output data gets only the confidence mode as its extra entry.
	 * Multi-output data instead gets the confidence-product and minimum modes. Index 0 applies
	 * "All models".
	 */
	protected void init1(){
		removeAllItems();
		this.addItem(NORMAL);
		this.addItem(ARITHM);
		this.addItem(ARITHM_ALL);
		this.addItem(GEOM);
		this.addItem(GEOM_ALL);
		if (data[0].outputsNumber() == 1)
			this.addItem(ARITHM_RANGE);
		else{
			this.addItem(CONFMAX);
			this.addItem(CONFMAX_ALL);
			this.addItem(CONFMIN);
			this.addItem(CONFMIN_ALL);
			this.addItem(CONFAVG);
			this.addItem(CONFAVG_ALL);
			this.addItem(MINIMUM);
			this.addItem(MINIMUM_ALL);
		}
		setSelectedIndex(0);
	}
	
	/**
	 * List for a set y-axis attribute, offering only single derived models, with no "All models"
	 * or "+ all models" entries. Index 0 applies the arithmetic mean.
	 */
	protected void init2(){
		removeAllItems();
		this.addItem(ARITHM);
		this.addItem(GEOM);
		if (data[0].outputsNumber() == 1)
			this.addItem(ARITHM_RANGE);
		else{
			this.addItem(CONFMAX);
			this.addItem(CONFMIN);
			this.addItem(CONFAVG);
			this.addItem(MINIMUM);
		}
		setSelectedIndex(0);
	}
	
	/**
	 * Only removes components, and requires a non-null panel.
	 */
	protected void clearPanel(){
		panel.removeAll();
	}
	
	protected static final String NORMAL = "All models";
	protected static final String ARITHM = "Arithmetic mean";
	protected static final String ARITHM_ALL = "Arithmetic mean + all models";
	protected static final String GEOM = "Geometric mean";
	protected static final String GEOM_ALL = "Geometric mean + all models";
	protected static final String ARITHM_RANGE = "Arithmetic mean + confidence";
	protected static final String CONFMAX = "Maximum * confidence";
	protected static final String CONFMIN = "Minimum * confidence";
	protected static final String MINIMUM = "Minimum";
	protected static final String MINIMUM_ALL = "Minimum + all models";
	protected static final String CONFAVG = "Arithm. mean * confidence";
	protected static final String CONFMAX_ALL = "Max. * confidence + all models";
	protected static final String CONFMIN_ALL = "Min. * confidence + all models";
	protected static final String CONFAVG_ALL = "Avg. * confidence + all models";
	
	/**
	 * For each output, collects the confidence values of data points whose observed output lies
	 * strictly between the lowest and highest model response, then sorts them. For MEDIAN it
	 * returns the element at index size/2, so four values give the third smallest, and an output
	 * with no such points gets NaN. Any other boundType returns null.
	 */
	protected double[] getBounds(ConfidenceModel confidence, ModelSource[] models, DataSource data, int boundType){
		double[][] inputs = data.getInputDataVectors();
		double[][] outputs = data.getOutputDataVectors();
		List[] vals = new List[data.outputsNumber()];
		for (int i = 0; i < vals.length; i++) vals[i] = new ArrayList<>(inputs.length);
		// Indexed [model][instance][output], while confidenceValues is read as [instance][output].
		double[][][] responses = new double[models.length][][];
		double[] values = new double[models.length];
		for (int i = 0; i < models.length; i++){
			responses[i] = models[i].getModelResponses(inputs);
		}
		double[][] confidenceValues = confidence.getConfidence(responses);
		for (int i = 0; i < confidenceValues.length; i++){
				for (int j = 0; j < confidenceValues[i].length; j++){
					for (int k = 0; k < values.length; k++) values[k] = responses[k][i][j];
					// Sorting puts the lowest response first and the highest last; for example,
					// responses 0.2, 0.5 and 0.4 bound the output to the open interval (0.2, 0.5).
					Arrays.sort(values);
					// keep only confidence values of outputs lying strictly within the models' response range
					if ((outputs[i][j] > values[0]) && (outputs[i][j] < values[values.length-1]))
						vals[j].add(confidenceValues[i][j]);
			}
		}
		Double[][] vals2 = new Double[vals.length][];
		for (int i = 0; i < vals2.length; i++){
			vals2[i] = new Double[vals[i].size()];
			vals2[i] = (Double[]) vals[i].toArray(vals2[i]);
			Arrays.sort(vals2[i]);
		}
		
		if (boundType == MEDIAN){
			double[] bounds = new double[data.outputsNumber()];
			for (int i = 0; i < bounds.length; i++){
				if (vals2[i].length > 0) bounds[i] = vals2[i][vals2[i].length / 2];
				else bounds[i] = Double.NaN;
			}
			return bounds;
		}
		return null;
	}
	
	/**
	 * The only bound type getBounds computes.
	 */
	protected static final int MEDIAN = 1;
}
