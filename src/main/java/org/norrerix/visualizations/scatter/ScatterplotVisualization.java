package org.norrerix.visualizations.scatter;

import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.math.plot.canvas.Plot2DCanvas;
import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.scatter.additional.AdditionalDrawer;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.color.ConstantColorModel;
import org.norrerix.visualizations.scatter.dotsize.DotSizeModel;
import org.norrerix.visualizations.scatter.gui.ScatterplotVisualizationControlPanel;
import org.norrerix.visualizations.scatter.sources.Metadata;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;
import org.ytoh.configurations.annotations.Property;

/**
 * A scatterplot of the data and the model responses of a source. The x axis shows an input attribute, the y axis
 * another one or, with the index -1, the outputs (a one-dimensional slice). The inputs on no axis take the values
 * of the inputs setting. NaN axis ranges are automatic.
 * 
 * Each setter stores its value, refreshes every registered canvas and then fires a property change event named as
 * the property; setProperty reaches the same setters by that name.
 */
public class ScatterplotVisualization implements Visualization<ScatterplotSource> {

	public static final String PROPERTY_SOURCE = "source";
	public static final String PROPERTY_X_AXIS_ATTRIBUTE_INDEX = "x_axis_attribute_index";
	public static final String PROPERTY_Y_AXIS_ATTRIBUTE_INDEX = "y_axis_attribute_index";
	public static final String PROPERTY_TRANSFORMATION = "transformation";

	protected static final List<String> LABEL_PROPERTIES = Arrays.asList(PROPERTY_SOURCE,
			PROPERTY_X_AXIS_ATTRIBUTE_INDEX, PROPERTY_Y_AXIS_ATTRIBUTE_INDEX, PROPERTY_TRANSFORMATION);

	@Property(name = PROPERTY_SOURCE)
	protected ScatterplotSource source;

	@Property(name = PROPERTY_X_AXIS_ATTRIBUTE_INDEX)
	private int xAxisAttributeIndex = 0;

	@Property(name = PROPERTY_Y_AXIS_ATTRIBUTE_INDEX)
	private int yAxisAttributeIndex = -1;

	@Property(name = "x_axis_range_lower")
	private double xAxisRangeLower = Double.NaN;

	@Property(name = "x_axis_range_upper")
	private double xAxisRangeUpper = Double.NaN;

	@Property(name = "y_axis_range_lower")
	private double yAxisRangeLower = Double.NaN;

	@Property(name = "y_axis_range_upper")
	private double yAxisRangeUpper = Double.NaN;

	/**
	 * Values of all inputs in displayed space; those on an axis are ignored.
	 */
	@Property(name = "inputs_setting")
	private double[] inputsSetting = new double[0];

	/**
	 * [data source][output] and [model source][output].
	 */
	@Property(name = "data_visible")
	private boolean[][] dataVisible = new boolean[0][];

	@Property(name = "model_visible")
	private boolean[][] modelsVisible = new boolean[0][];

	@Property(name = "color_model")
	private ColorModel colorModel = new ConstantColorModel();

	/**
	 * Null draws every data point with the same radius.
	 */
	@Property(name = "dot_size_model")
	private DotSizeModel dotSizeModel;

	@Property(name = "additional_drawers")
	private AdditionalDrawer[] additionalDrawers = new AdditionalDrawer[0];

	/**
	 * Grid steps per plotted axis at which the models are evaluated.
	 */
	@Property(name = "output_precision")
	private int outputPrecision = 50;

	/**
	 * Maps model inputs to displayed inputs; null for none.
	 */
	@Property(name = PROPERTY_TRANSFORMATION)
	private ReversibleTransformation transformation;

	/**
	 * Live canvases refreshed by update.
	 */
	protected List<Plot2DCanvas> components;

	private PropertyChangeSupport changes = new PropertyChangeSupport(this);

	// caches, cleared on every change of what they depend on
	private double[][] modelInputs;
	private double[][][] modelOutputs;
	private double[][] actualBounds;

	public ScatterplotVisualization() {
	}

	public ScatterplotVisualization(ScatterplotSource source) {
		this.source = source;
		fitToSource();
	}

	/**
	 * Sizes the visibility arrays and the inputs setting to the source. Output columns keep their flags when the
	 * number of outputs stays, and the inputs setting stays when the number of inputs does; otherwise all becomes
	 * visible and the inputs are set to the mean of the data.
	 */
	private void fitToSource() {
		dataVisible = fitVisibility(dataVisible, source.getDataSourceCount());
		modelsVisible = fitVisibility(modelsVisible, source.getModelSourceCount());
		if (inputsSetting.length != source.getInputsNumber()) {
			inputsSetting = new double[source.getInputsNumber()];
			int count = 0;
			for (int d = 0; d < source.getDataSourceCount(); d++) {
				for (double[] vector : getDataInputs(d)) {
					for (int i = 0; i < inputsSetting.length; i++) {
						inputsSetting[i] += vector[i];
					}
					count++;
				}
			}
			for (int i = 0; i < inputsSetting.length && count > 0; i++) {
				inputsSetting[i] /= count;
			}
		}
	}

	private boolean[][] fitVisibility(boolean[][] old, int rows) {
		int outputs = source.getOutputsNumber();
		boolean[][] res = new boolean[rows][outputs];
		for (boolean[] row : res) {
			for (int o = 0; o < outputs; o++) {
				row[o] = old.length == 0 || old[0].length != outputs || old[0][o];
			}
		}
		return res;
	}

	public ScatterplotSource getSource() {
		return source;
	}

	public void setSource(ScatterplotSource source) {
		ScatterplotSource old = this.source;
		this.source = source;
		fitToSource();
		if (colorModel != null) {
			colorModel.init(this);
		}
		if (dotSizeModel != null) {
			dotSizeModel.init(this);
		}
		changed(PROPERTY_SOURCE, old, source, true);
	}

	public int getxAxisAttributeIndex() {
		return xAxisAttributeIndex;
	}

	/**
	 * A new attribute makes the axis range automatic.
	 */
	public void setxAxisAttributeIndex(int index) {
		int old = xAxisAttributeIndex;
		xAxisAttributeIndex = index;
		if (old != index) {
			xAxisRangeLower = xAxisRangeUpper = Double.NaN;
		}
		changed(PROPERTY_X_AXIS_ATTRIBUTE_INDEX, old, index, true);
	}

	public int getyAxisAttributeIndex() {
		return yAxisAttributeIndex;
	}

	/**
	 * -1 puts the outputs on the y axis. A new attribute makes the axis range automatic.
	 */
	public void setyAxisAttributeIndex(int index) {
		int old = yAxisAttributeIndex;
		yAxisAttributeIndex = index;
		if (old != index) {
			yAxisRangeLower = yAxisRangeUpper = Double.NaN;
		}
		changed(PROPERTY_Y_AXIS_ATTRIBUTE_INDEX, old, index, true);
	}

	public double getxAxisRangeLower() {
		return xAxisRangeLower;
	}

	public void setxAxisRangeLower(double value) {
		double old = xAxisRangeLower;
		xAxisRangeLower = value;
		changed("x_axis_range_lower", old, value, true);
	}

	public double getxAxisRangeUpper() {
		return xAxisRangeUpper;
	}

	public void setxAxisRangeUpper(double value) {
		double old = xAxisRangeUpper;
		xAxisRangeUpper = value;
		changed("x_axis_range_upper", old, value, true);
	}

	public double getyAxisRangeLower() {
		return yAxisRangeLower;
	}

	public void setyAxisRangeLower(double value) {
		double old = yAxisRangeLower;
		yAxisRangeLower = value;
		changed("y_axis_range_lower", old, value, true);
	}

	public double getyAxisRangeUpper() {
		return yAxisRangeUpper;
	}

	public void setyAxisRangeUpper(double value) {
		double old = yAxisRangeUpper;
		yAxisRangeUpper = value;
		changed("y_axis_range_upper", old, value, true);
	}

	public double[] getInputsSetting() {
		return inputsSetting.clone();
	}

	public void setInputsSetting(double[] inputsSetting) {
		double[] old = this.inputsSetting;
		this.inputsSetting = inputsSetting.clone();
		changed("inputs_setting", old, inputsSetting.clone(), true);
	}

	public boolean[][] getDataVisible() {
		return copy(dataVisible);
	}

	public void setDataVisible(boolean[][] dataVisible) {
		boolean[][] old = this.dataVisible;
		this.dataVisible = copy(dataVisible);
		changed("data_visible", old, dataVisible, true);
	}

	public boolean[][] getModelsVisible() {
		return copy(modelsVisible);
	}

	public void setModelsVisible(boolean[][] modelsVisible) {
		boolean[][] old = this.modelsVisible;
		this.modelsVisible = copy(modelsVisible);
		changed("model_visible", old, modelsVisible, true);
	}

	private static boolean[][] copy(boolean[][] array) {
		boolean[][] res = array.clone();
		for (int i = 0; i < res.length; i++) {
			res[i] = array[i].clone();
		}
		return res;
	}

	public ColorModel getColorModel() {
		return colorModel;
	}

	public void setColorModel(ColorModel colorModel) {
		ColorModel old = this.colorModel;
		this.colorModel = colorModel;
		if (colorModel != null) {
			colorModel.init(this);
		}
		changed("color_model", old, colorModel, false);
	}

	public DotSizeModel getDotSizeModel() {
		return dotSizeModel;
	}

	public void setDotSizeModel(DotSizeModel dotSizeModel) {
		DotSizeModel old = this.dotSizeModel;
		this.dotSizeModel = dotSizeModel;
		if (dotSizeModel != null) {
			dotSizeModel.init(this);
		}
		changed("dot_size_model", old, dotSizeModel, false);
	}

	public AdditionalDrawer[] getAdditionalDrawers() {
		return additionalDrawers;
	}

	public void setAdditionalDrawers(AdditionalDrawer[] additionalDrawers) {
		AdditionalDrawer[] old = this.additionalDrawers;
		this.additionalDrawers = additionalDrawers;
		changed("additional_drawers", old, additionalDrawers, false);
	}

	public int getOutputPrecision() {
		return outputPrecision;
	}

	public void setOutputPrecision(int outputPrecision) {
		int old = this.outputPrecision;
		this.outputPrecision = outputPrecision;
		changed("output_precision", old, outputPrecision, true);
	}

	public ReversibleTransformation getTransformation() {
		return transformation;
	}

	/**
	 * Also renames the inputs of the source's metadata.
	 */
	public void setTransformation(ReversibleTransformation transformation) {
		ReversibleTransformation old = this.transformation;
		this.transformation = transformation;
		if (source != null && source.getMetadata() != null) {
			source.getMetadata().setTransformation(transformation);
		}
		changed(PROPERTY_TRANSFORMATION, old, transformation, true);
	}

	/**
	 * Clears the caches if the values depend on the property, refreshes the canvases and fires the event.
	 */
	private void changed(String name, Object old, Object value, boolean clearCaches) {
		if (clearCaches) {
			clearCaches();
		}
		update(name);
		changes.firePropertyChange(name, old, value);
	}

	private void clearCaches() {
		modelInputs = null;
		modelOutputs = null;
		actualBounds = null;
	}

	/**
	 * The input vectors of a data source in displayed space.
	 */
	double[][] getDataInputs(int dataSourceIndex) {
		double[][] inputs = source.getDataSource(dataSourceIndex).getInputDataVectors();
		return transformation == null ? inputs : transformation.transformForwards(inputs);
	}

	/**
	 * The grid at which the models are evaluated, in displayed space. One-dimensional: outputPrecision rows from the
	 * lower to the upper x bound. Otherwise outputPrecision^2 cell centres with x varying slowest (row = xi *
	 * outputPrecision + yi). Null without a source.
	 */
	public double[][] getModelInputs() {
		if (modelInputs == null && source != null) {
			int p = outputPrecision;
			boolean oneDim = yAxisAttributeIndex == -1;
			double[] x = getAxisBounds(0);
			double[] y = oneDim ? null : getAxisBounds(1);
			double[][] res = new double[oneDim ? p : p * p][];
			for (int r = 0; r < res.length; r++) {
				res[r] = inputsSetting.clone();
				if (oneDim) {
					res[r][xAxisAttributeIndex] = x[0] + r * (x[1] - x[0]) / (p - 1);
				} else {
					res[r][xAxisAttributeIndex] = x[0] + (r / p + 0.5) * (x[1] - x[0]) / p;
					res[r][yAxisAttributeIndex] = y[0] + (r % p + 0.5) * (y[1] - y[0]) / p;
				}
			}
			modelInputs = res;
		}
		return modelInputs;
	}

	/**
	 * Responses of every model at the model inputs, [model][row][output]. Null without a source.
	 */
	public double[][][] getModelOutputs() {
		if (modelOutputs == null && source != null) {
			double[][] inputs = getModelInputs();
			if (transformation != null) {
				inputs = transformation.transformBackwards(inputs);
			}
			double[][][] res = new double[source.getModelSourceCount()][][];
			for (int m = 0; m < res.length; m++) {
				res[m] = source.getModelSource(m).getModelResponses(inputs);
			}
			modelOutputs = res;
		}
		return modelOutputs;
	}

	/**
	 * The bounds every canvas shows: {{xLower, xUpper}, {yLower, yUpper}}. Null without a source.
	 */
	public double[][] getActualAxesBounds() {
		if (actualBounds == null && source != null) {
			actualBounds = new double[][] { getAxisBounds(0), getAxisBounds(1) };
		}
		return actualBounds;
	}

	/**
	 * A set range bound is kept, an automatic one is the extreme of the shown values widened by the auto bound
	 * offset; [0, 1] is measured when there is nothing to measure. The upper bound always exceeds the lower one.
	 */
	private double[] getAxisBounds(int axis) {
		int index = axis == 0 ? xAxisAttributeIndex : yAxisAttributeIndex;
		double min = Double.POSITIVE_INFINITY;
		double max = Double.NEGATIVE_INFINITY;
		if (index == -1) {
			min = getLowerOutput();
			max = getUpperOutput();
		} else {
			for (int d = 0; d < source.getDataSourceCount(); d++) {
				for (double[] vector : getDataInputs(d)) {
					min = Math.min(min, vector[index]);
					max = Math.max(max, vector[index]);
				}
			}
		}
		if (!(min <= max)) {
			min = 0;
			max = 1;
		}
		double lower = axis == 0 ? xAxisRangeLower : yAxisRangeLower;
		double upper = axis == 0 ? xAxisRangeUpper : yAxisRangeUpper;
		lower = Double.isNaN(lower) ? min - getAutoBoundOffset(min, max) : lower;
		upper = Double.isNaN(upper) ? max + getAutoBoundOffset(min, max) : upper;
		return new double[] { lower, upper > lower ? upper : lower + 1 };
	}

	/**
	 * The least visible output of the data and the models; NaN when there is none.
	 */
	public double getLowerOutput() {
		return getOutputBound(false);
	}

	/**
	 * The greatest visible output of the data and the models; NaN when there is none.
	 */
	public double getUpperOutput() {
		return getOutputBound(true);
	}

	private double getOutputBound(boolean upper) {
		double res = Double.NaN;
		for (int d = 0; d < source.getDataSourceCount(); d++) {
			res = getOutputBound(res, source.getDataSource(d).getOutputDataVectors(), dataVisible[d], upper);
		}
		double[][][] outputs = getModelOutputs();
		for (int m = 0; m < outputs.length; m++) {
			res = getOutputBound(res, outputs[m], modelsVisible[m], upper);
		}
		return res;
	}

	private static double getOutputBound(double res, double[][] vectors, boolean[] visible, boolean upper) {
		for (double[] vector : vectors) {
			for (int o = 0; o < visible.length; o++) {
				if (visible[o] && (Double.isNaN(res) || (upper ? vector[o] > res : vector[o] < res))) {
					res = vector[o];
				}
			}
		}
		return res;
	}

	/**
	 * Margin added to an automatic bound: 5% of the span, or 0.5 for an empty or infinite span.
	 */
	public double getAutoBoundOffset(double min, double max) {
		double span = max - min;
		return span > 0 && span < Double.POSITIVE_INFINITY ? 0.05 * span : 0.5;
	}

	@Override
	public JComponent getVisualizationAsComponent() {
		Plot2DCanvas canvas = new Plot2DCanvas();
		canvas.addPlot(new CustomScatterPlot(this));
		update(canvas);
		if (components == null) {
			components = new ArrayList<>(1);
		}
		components.add(canvas);
		return canvas;
	}

	@Override
	public BufferedImage getVisualizationAsImage(int width, int height) {
		Plot2DCanvas canvas = new Plot2DCanvas();
		canvas.addPlot(new CustomScatterPlot(this));
		canvas.setSize(width, height);
		update(canvas);
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.paintComponent(img.createGraphics(), canvas, new JPanel(), 0, 0, width, height);
		return img;
	}

	@Override
	public JComponent getControls() {
		return new ScatterplotVisualizationControlPanel(this);
	}

	public String toString() {
		return "Scatterplot";
	}

	/**
	 * Recomputes everything and refreshes every canvas, e.g. after a model used by the colour model changed.
	 */
	public void update() {
		clearCaches();
		if (components != null) {
			for (Plot2DCanvas canvas : components) {
				update(canvas);
			}
		}
	}

	/**
	 * Sets up the canvas for every property.
	 */
	protected void update(Plot2DCanvas canvas) {
		for (Field field : getPropertyFields()) {
			update(field.getAnnotation(Property.class).name(), canvas, false);
		}
		canvas.repaint();
	}

	protected void update(String propertyName) {
		if (components != null) {
			for (Plot2DCanvas canvas : components) {
				update(propertyName, canvas);
			}
		}
	}

	protected void update(String propertyName, Plot2DCanvas canvas) {
		update(propertyName, canvas, true);
	}

	/**
	 * Gives the canvas the actual axes bounds, and the axis labels when the attributes may have changed.
	 */
	protected void update(String propertyName, Plot2DCanvas canvas, boolean repaint) {
		double[][] bounds = getActualAxesBounds();
		if (bounds != null) {
			canvas.setFixedBounds(0, bounds[0][0], bounds[0][1]);
			canvas.setFixedBounds(1, bounds[1][0], bounds[1][1]);
			if (LABEL_PROPERTIES.contains(propertyName)) {
				canvas.setAxisLabel(0, getAttributeName(xAxisAttributeIndex));
				canvas.setAxisLabel(1, getAttributeName(yAxisAttributeIndex));
			}
		}
		if (repaint) {
			canvas.repaint();
		}
	}

	private String getAttributeName(int index) {
		Metadata metadata = source.getMetadata();
		if (index >= 0) {
			return metadata != null ? metadata.getInputAttributeInfo().get(index).getName() : "attr" + index;
		}
		return metadata != null && source.getOutputsNumber() == 1 ? metadata.getOutputAttributeInfo().get(0)
				.getName() : "output";
	}

	private List<Field> getPropertyFields() {
		List<Field> res = new ArrayList<>();
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (field.isAnnotationPresent(Property.class)) {
					res.add(field);
				}
			}
		}
		return res;
	}

	/**
	 * Sets the property of the given name through its setter. "repaint" only refreshes the canvases.
	 */
	public void setProperty(String key, Object value) {
		if ("repaint".equals(key)) {
			update();
			return;
		}
		for (Field field : getPropertyFields()) {
			if (field.getAnnotation(Property.class).name().equals(key)) {
				try {
					for (Method method : getClass().getMethods()) {
						if (method.getParameterCount() == 1 && method.getName().equalsIgnoreCase("set" + field.getName())) {
							method.invoke(this, value);
							return;
						}
					}
				} catch (ReflectiveOperationException e) {
					throw new IllegalArgumentException("Cannot set " + key, e);
				}
			}
		}
		throw new IllegalArgumentException("Unknown property " + key);
	}

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener) {
		changes.addPropertyChangeListener(propertyName, listener);
	}

	public void addPropertyChangeListener(String[] propertyNames, PropertyChangeListener listener) {
		for (String name : propertyNames) {
			changes.addPropertyChangeListener(name, listener);
		}
	}

}
