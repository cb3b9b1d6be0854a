/*
 * Sets up a 2D scatterplot whose colors and dot sizes follow the source. Sources with several
 * outputs are colored through a shared classification model; single-output sources get a plain or
 * rainbow regression coloring. The color model is chosen from the output count and whether a y
 * axis is shown, and it is chosen again whenever the y index switches to or from -1. Component
 * canvases have their mouse handling stripped, and registered thumbnails are restyled after every
 * property change.
 */
package org.norrerix.visualizations.scatter;

import java.awt.Color;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

import org.norrerix.visualizations.scatter.color.ClassificationColorModel;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.color.RegressionRainbowColorModel;
import org.norrerix.visualizations.scatter.dotsize.MinkowskiDistanceDotSizeModel;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.math.plot.canvas.Plot2DCanvas;

public class SimpleControlledScatterplotVisualization extends
		ScatterplotVisualization {

	// predefined color models
	protected static ColorModel regreColorModel = new ColorModel() {

		@Override
		public void init(ScatterplotSource source) {

		}

		@Override
		public void init(ScatterplotVisualization visualization) {

		}

		@Override
		public String getName() {
			return "Base Regression Color Model";
		}

		@Override
		public JComponent getControls() {
			return null;
		}

		@Override
		public Color getColor(double[] inputs, double[] outputs,
				boolean data, int index, int instanceIndex,
				int[] inputsIndices, int[] outputsIndices) {

			// Data points are half-transparent black, model points red.
			return data ? new Color(0f,0f,0f, 0.5f) : Color.RED;
			

		}
	};

	protected RegressionRainbowColorModel rainbowColorModel = new RegressionRainbowColorModel();

	/**
	 * Classification color model that both wrappers below delegate to; when there are several
	 * outputs, the constructor initializes it with this visualization.
	 */
	protected ColorModel cm = new ClassificationColorModel();

	protected ColorModel classificationColorModel = new ColorModel() {

		@Override
		public void init(ScatterplotSource source) {

		}

		@Override
		public void init(ScatterplotVisualization visualization) {

		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public JComponent getControls() {
			return null;
		}

		@Override
		public Color getColor(double[] inputs, double[] outputs,
				boolean data, int index, int instanceIndex,
				int[] inputsIndices, int[] outputsIndices) {

			Color c = cm.getColor(inputs, outputs, data, index, instanceIndex,
					inputsIndices, outputsIndices);

			if (data) {
				// Data points get the class color darkened twice, while model points keep it
				// unchanged.
				return c.darker().darker();
			}

			return c;

		}
	};

	protected ColorModel classification1DColorModel = new ColorModel() {

		@Override
		public void init(ScatterplotSource source) {

		}

		@Override
		public void init(ScatterplotVisualization visualization) {

		}

		@Override
		public String getName() {
			return "";
		}

		@Override
		public JComponent getControls() {
			return null;
		}

		@Override
		public Color getColor(double[] inputs, double[] outputs,
				boolean data, int index, int instanceIndex,
				int[] inputsIndices, int[] outputsIndices) {

			// Builds a vector that is zero except possibly at the shown output. Model points
			// always get 1 there; data points get 1 only if their value at that output is
			// non-zero, so each point is colored either as that output or as all-zero.
			double[] nOutputs = new double[outputs.length];

			if (!data || outputs[outputsIndices[0]] != 0) {
				nOutputs[outputsIndices[0]] = 1;
			}

			return cm.getColor(inputs, nOutputs, data, index, instanceIndex,
					inputsIndices, outputsIndices);

		}
	};

	public static final String REPAINT_PROPERTY = "repaint";

	public SimpleControlledScatterplotVisualization(ScatterplotSource source) {
		super(source);

		// With several outputs, the y axis is the second input if there is one, otherwise -1,
		// which the overridden setter turns into the 1D classification colors.
		if (source.getOutputsNumber() > 1) {
			cm.init(this);

			if (source.getInputsNumber() > 1) {
				setyAxisAttributeIndex(1);
			} else {
				setyAxisAttributeIndex(-1);
			}

		} else {
			setColorModel(regreColorModel);
			
		}

		setDotSizeModel(getDefaultDotSizeModel());

		// The rainbow range spans output column 0 over all data sources; outputs from 2 to 10 give
		// min 2 and range 8.
		if (source.getOutputsNumber() == 1) {
			double min = Double.POSITIVE_INFINITY;
			double max = Double.NEGATIVE_INFINITY;

			for (int i = 0; i < source.getDataSourceCount(); i++) {
				double[][] outputs = source.getDataSource(i).getOutputDataVectors();
				for (int q = 0; q < outputs.length; q++) {
					min = Math.min(outputs[q][0], min);
					max = Math.max(outputs[q][0], max);
				}
			}

			rainbowColorModel.setMin(min);
			rainbowColorModel.setRange(max - min);

			return;
		}
	}

	protected List<Plot2DCanvas> thumbnails = new ArrayList<Plot2DCanvas>();

	public void setProperty(String key, Object value) {
		super.setProperty(key, value);

		// we have to notify all registered thumbnails that the model has
		// changed
		for (Plot2DCanvas canvas : thumbnails) {
			updateCanvas(canvas);
		}

	}

	public void registerThumbnail(Plot2DCanvas canvas) {
		thumbnails.add(canvas);
		updateCanvas(canvas);

	}

	/**
	 * Thumbnails show no grid on either axis and no axis labels.
	 */
	protected void updateCanvas(Plot2DCanvas canvas) {
		canvas.getGrid().setGridVisible(0, false);
		canvas.getGrid().setGridVisible(1, false);

		canvas.setAxisLabel(0, "");
		canvas.setAxisLabel(1, "");
	}

	public JComponent getVisualizationAsComponent() {
		if (components == null) {
			components = new ArrayList<>(1);
		}

		// A NullPointerException thrown by the library's resize handling is swallowed here.
		Plot2DCanvas result = new Plot2DCanvas() {
			private static final long serialVersionUID = 4502004161929901742L;

			@Override
			public void componentResized(ComponentEvent e) {
				try {
					super.componentResized(e);
				} catch (NullPointerException e_) {
					
				}
			}
		};
		
		result.addPlot(new CustomScatterPlot(this));

		// Every mouse and mouse-motion listener the canvas registered is removed, so the component
		// does not react to mouse input.
		for (MouseListener l : result.getMouseListeners()) {
			result.removeMouseListener(l);
		}

		for (MouseMotionListener l : result.getMouseMotionListeners()) {
			result.removeMouseMotionListener(l);
		}

		update(result);

		components.add(result);

		return result;

	}

	@Override
	public void setyAxisAttributeIndex(int index) {
		// Computed before the super call, because afterwards the getter returns the new index;
		// moving from 1 to -1 picks a new color model, while moving from 1 to 2 keeps the current
		// one.
		boolean setCM = (index == -1 || getyAxisAttributeIndex() == -1);

		super.setyAxisAttributeIndex(index);

		if (setCM) {
			setDefaultColorModel();
		}
	}

	public void setDefaultColorModel() {

		// A y index of -1 picks the 1D classification model or the plain regression model; any
		// other index picks the 2D classification or rainbow model.
		int index = getyAxisAttributeIndex();

		if (source.getOutputsNumber() > 1) {
			if (index == -1) {
				setColorModel(classification1DColorModel);
			} else {
				setColorModel(classificationColorModel);
			}
		} else {
			if (index == -1) {
				setColorModel(regreColorModel);
			} else {
				setColorModel(rainbowColorModel);
			}
		}
	}

	@Override
	public JComponent getControls() {
		// A new control panel is built on each call.
		return new SimpleControlledScatterplotVisualizationControlPanel(this);
	}

	protected MinkowskiDistanceDotSizeModel getDefaultDotSizeModel() {
		MinkowskiDistanceDotSizeModel model = new MinkowskiDistanceDotSizeModel();

		// Euclidean distance (p = 2), with dot size starting at 1 from distance 0.
		model.setP(2);
		model.setMinSize(1);
		model.setMinDist(0);

		ScatterplotSource source = getSource();
		double[] inputSetting = getInputsSetting();

		int xIndex = getxAxisAttributeIndex();

		double maxDist = Double.NEGATIVE_INFINITY;

		for (int i = 0; i < source.getDataSourceCount(); i++) {

			double[][] inputs = source.getDataSource(i).getInputDataVectors();

			for (int j = 0; j < inputs.length; j++) {
				double res = 0;

				for (int k = 0; k < inputs[j].length; k++) {
					if (k != xIndex) {
						res += Math.pow(inputs[j][k] - inputSetting[k], 2);
					}
				}

				maxDist = Math.max(maxDist, Math.sqrt(res));
			}

		}

		model.setRangeDist(30);
		model.setRangeSize(4);

		return model;
	}
}
