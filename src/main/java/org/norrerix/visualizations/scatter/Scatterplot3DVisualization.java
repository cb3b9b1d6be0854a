/*
 * Draws model outputs as 3D surface grids: getCanvas turns the square grid of model inputs and
 * outputs into one surface per model source and output. Each panel handed out is kept, so that
 * property changes can rebuild its canvas. Z-range properties become bounds stored in zAxisBounds,
 * which later canvases apply once they form a non-empty range. Other properties are passed to the
 * superclass.
 */
package org.norrerix.visualizations.scatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.math.plot.Plot3DPanel;
import org.math.plot.canvas.Plot2DCanvas;
import org.math.plot.canvas.Plot3DCanvas;
import org.math.plot.canvas.PlotCanvas;
import org.math.plot.plots.GridPlot3D;
import org.ytoh.configurations.annotations.Property;

public class Scatterplot3DVisualization extends ScatterplotVisualization {

	public static final String PROPERTY_Z_AXIS_RANGE_LOWER = "z_axis_range_lower";
	public static final String PROPERTY_Z_AXIS_RANGE_UPPER = "z_axis_range_upper";
	
	
	/**
	 * The second input attribute becomes the y axis.
	 */
	public Scatterplot3DVisualization() {
		setyAxisAttributeIndex(1);
	}
	

	public Scatterplot3DVisualization(ScatterplotSource source) {
		super(source);
		setyAxisAttributeIndex(1);
	}

	@Property(name = PROPERTY_Z_AXIS_RANGE_LOWER)
	private double zAxisRangeLower = Double.NaN;
	
	@Property(name = PROPERTY_Z_AXIS_RANGE_UPPER)
	private double zAxisRangeUpper = Double.NaN;

	
	public double getzAxisRangeLower() {
		return zAxisRangeLower;
		
	}

	public void setzAxisRangeLower(double zAxisRangeLower) {
		this.zAxisRangeLower = zAxisRangeLower;
		update(PROPERTY_Z_AXIS_RANGE_LOWER);
	}

	public double getzAxisRangeUpper() {
		return zAxisRangeUpper;
	}

	public void setzAxisRangeUpper(double zAxisRangeUpper) {
		this.zAxisRangeUpper = zAxisRangeUpper;
		update(PROPERTY_Z_AXIS_RANGE_UPPER);
	}

	
	
	// bounds for the Z-axis
	double[] zAxisBounds = new double[2];
	
	protected PlotCanvas getCanvas() {

		Plot3DCanvas canvas = new Plot3DCanvas();

		double[][] inputs = getModelInputs();
		double[][][] outputs = getModelOutputs();
		
		int outputPrecision = getOutputPrecision();
		
		int xIndex = getxAxisAttributeIndex();
		int yIndex = getyAxisAttributeIndex();
		
		// Inputs are laid out with x as the outer index and y as the inner one, so x is read every
		// outputPrecision rows and y from the first outputPrecision rows.
		double[] x = new double[outputPrecision];
		double[] y = new double[outputPrecision];
		
		for(int i = 0; i < outputPrecision; i++) {
			x[i] = inputs[i*outputPrecision][xIndex];
			y[i] = inputs[i][yIndex];
		}
		

		double[][] z = new double[outputPrecision][outputPrecision];
		
		for(int i = 0; i < source.getModelSourceCount(); i++) {			
			for(int j = 0; j < source.getOutputsNumber(); j++) {
				
				for(int xi = 0; xi < outputPrecision; xi++) {
					for(int yi = 0; yi < outputPrecision; yi++) {
						// Transposes into z[y][x]; for outputPrecision 3, xi 1 and yi 2 read row
						// 1*3+2 = 5.
						z[yi][xi] = outputs[i][xi*outputPrecision + yi][j];
					}
				}

				canvas.addPlot(new GridPlot3D("", Color.RED, x, y, z));
				
			}
		}
		
		// Both bounds start at 0, so the z axis stays automatic until a z-range property has been
		// set.
		if (zAxisBounds[0] < zAxisBounds[1]) {
			canvas.setFixedBounds(2, zAxisBounds[0], zAxisBounds[1]);
		}

		return canvas;

	}
	
	protected List<Plot3DPanel> panels = new LinkedList<Plot3DPanel>();
	
	
	@Override
	public JComponent getVisualizationAsComponent() {
		
		PlotCanvas result = getCanvas();
		
		Plot3DPanel p = new Plot3DPanel(result);

		// Remembered so that update can swap in a fresh canvas later.
		panels.add(p);
		
		return p;
	}
	
	@Override
	public BufferedImage getVisualizationAsImage(int width, int height) {
		// The image comes from a 2D canvas holding the custom scatter plot, painted off screen
		// into an RGB image through a parent panel of the same size.
		Plot2DCanvas result = new Plot2DCanvas();
		result.addPlot(new CustomScatterPlot(this));
		result.setSize(width, height);
		
		JPanel container = new JPanel();
		container.setSize(width, height);
		
		update(result);
		
		BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		
		SwingUtilities.paintComponent(img.createGraphics(), result, container, 0, 0, width, height);
		
		return img;
	}
	
	public String toString() {
		return "Scatterplot 3D";
	}
	
	
	public void update() {
		update(new Plot2DCanvas());		
	}
	
	
	protected void update(String propertyName) {
		update(propertyName, new Plot2DCanvas());
	}
	
	protected void update(String propertyName, Plot2DCanvas canvas, boolean repaint) {
		if(propertyName.equals(PROPERTY_Z_AXIS_RANGE_LOWER) || propertyName.equals(PROPERTY_Z_AXIS_RANGE_UPPER)) {
			double min = zAxisRangeLower;
			double max = zAxisRangeUpper;
			// NaN means automatic: the bound falls back to the lowest or highest output and is
			// then widened by the auto offset.
			if(Double.isNaN(min)) {
				min = getLowerOutput();
			}
			if(Double.isNaN(max)) {
				max = getUpperOutput();
			}

			if(Double.isNaN(zAxisRangeLower)) {
				min = min - getAutoBoundOffset(min, max);
			}
			if(Double.isNaN(zAxisRangeUpper)) {
				// This offset is computed from the already lowered min, so it can differ from the
				// offset used for min.
				max = max + getAutoBoundOffset(min, max);
			}

			zAxisBounds[0] = min;
			zAxisBounds[1] = max;
			// Axis 1 of the given 2D canvas gets the same range.
			canvas.setFixedBounds(1, min, max);
			
		} else {
			super.update(propertyName, canvas, repaint);
		}
		
		// Every remembered 3D panel gets a new canvas built from the current settings.
		for(Plot3DPanel p : panels) {
			p.remove(p.plotCanvas);
			p.plotCanvas = getCanvas();
			p.add(p.plotCanvas, BorderLayout.CENTER);
			// The tool bar keeps the canvas it was built with, so it is rebuilt where the panel had it.
			if(p.plotToolBar.getParent() == p) {
				p.addPlotToolBar((String) ((BorderLayout) p.getLayout()).getConstraints(p.plotToolBar));
			}
			p.revalidate();
		}
	}

}
