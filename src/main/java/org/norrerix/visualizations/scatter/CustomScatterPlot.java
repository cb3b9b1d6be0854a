package org.norrerix.visualizations.scatter;

import java.awt.Color;
import java.util.Arrays;

import org.math.plot.plots.Plot;
import org.math.plot.render.AbstractDrawer;
import org.norrerix.visualizations.scatter.additional.AdditionalDrawer;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.dotsize.DotSizeModel;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Draws a visualization: the model responses (curves in the one-dimensional view, a map of coloured cells
 * otherwise, half transparent), then the data points, then the additional drawers. Only what lies within the
 * actual axes bounds is drawn.
 */
public class CustomScatterPlot extends Plot {

	protected ScatterplotVisualization vis;

	public CustomScatterPlot(ScatterplotVisualization vis) {
		super("scatterplot", Color.BLACK);
		this.vis = vis;
	}

	@Override
	public void plot(AbstractDrawer draw, Color c) {
		double[][] bounds = vis.getActualAxesBounds();
		if (bounds == null) {
			return;
		}
		ScatterplotSource source = vis.getSource();
		ColorModel colorModel = vis.getColorModel();
		int x = vis.getxAxisAttributeIndex();
		int y = vis.getyAxisAttributeIndex();
		int[] axes = y == -1 ? new int[] { x } : new int[] { x, y };

		double[][] grid = vis.getModelInputs();
		double[][][] outputs = vis.getModelOutputs();
		boolean[][] modelsVisible = vis.getModelsVisible();
		// half of a map cell
		double dx = (bounds[0][1] - bounds[0][0]) / (2 * vis.getOutputPrecision());
		double dy = (bounds[1][1] - bounds[1][0]) / (2 * vis.getOutputPrecision());
		for (int m = 0; m < outputs.length; m++) {
			int[] visible = getVisible(modelsVisible[m]);
			for (int r = 0; r < grid.length; r++) {
				if (y != -1 && visible.length > 0) {
					draw.setColor(colorModel.getColor(grid[r], outputs[m][r], ColorModel.MODEL, m, r, axes, visible));
					draw.fillPolygon(0.5f, new double[] { grid[r][x] - dx, grid[r][y] - dy },
							new double[] { grid[r][x] + dx, grid[r][y] - dy }, new double[] { grid[r][x] + dx, grid[r][y] + dy },
							new double[] { grid[r][x] - dx, grid[r][y] + dy });
				}
				for (int o = 0; y == -1 && r > 0 && o < visible.length; o++) {
					double[][] segment = getActualCurvePoints(grid[r - 1][x], grid[r][x], outputs[m][r - 1][visible[o]],
							outputs[m][r][visible[o]]);
					if (segment != null) {
						draw.setColor(colorModel.getColor(grid[r], outputs[m][r], ColorModel.MODEL, m, r, axes,
								new int[] { visible[o] }));
						draw.drawLine(segment);
					}
				}
			}
		}

		boolean[][] dataVisible = vis.getDataVisible();
		for (int d = 0; d < source.getDataSourceCount(); d++) {
			double[][] inputs = vis.getDataInputs(d);
			double[][] dataOutputs = source.getDataSource(d).getOutputDataVectors();
			int[] visible = getVisible(dataVisible[d]);
			for (int v = 0; v < inputs.length; v++) {
				// one point per visible output in the one-dimensional view, one point for all of them otherwise
				if (y != -1 && visible.length > 0) {
					drawDataPoint(draw, bounds, inputs[v], dataOutputs[v], d, v, axes, visible, inputs[v][y]);
				}
				for (int o = 0; y == -1 && o < visible.length; o++) {
					drawDataPoint(draw, bounds, inputs[v], dataOutputs[v], d, v, axes, new int[] { visible[o] },
							dataOutputs[v][visible[o]]);
				}
			}
		}

		for (AdditionalDrawer drawer : vis.getAdditionalDrawers()) {
			drawer.draw(draw);
		}
	}

	private void drawDataPoint(AbstractDrawer draw, double[][] bounds, double[] inputs, double[] outputs, int d,
			int v, int[] axes, int[] shown, double py) {
		double px = inputs[axes[0]];
		if (px >= bounds[0][0] && px <= bounds[0][1] && py >= bounds[1][0] && py <= bounds[1][1]) {
			DotSizeModel dotSizeModel = vis.getDotSizeModel();
			draw.setColor(vis.getColorModel().getColor(inputs, outputs, ColorModel.DATA, d, v, axes, shown));
			draw.setDotRadius(dotSizeModel == null ? 3 : dotSizeModel.getSize(inputs, outputs, d, v, axes, shown));
			draw.drawDot(px, py);
		}
	}

	/**
	 * Indices of the outputs flagged visible.
	 */
	private static int[] getVisible(boolean[] flags) {
		int count = 0;
		int[] res = new int[flags.length];
		for (int o = 0; o < flags.length; o++) {
			if (flags[o]) {
				res[count++] = o;
			}
		}
		return Arrays.copyOf(res, count);
	}

	/**
	 * Clips the segment (input_start, output_start) - (input_end, output_end) to the actual axes bounds (Liang-Barsky).
	 * 
	 * @return the clipped start and end points, or null when nothing of the segment is visible or the bounds are
	 *         unknown
	 */
	protected double[][] getActualCurvePoints(double input_start, double input_end, double output_start,
			double output_end) {
		double[][] bounds = vis.getActualAxesBounds();
		if (bounds == null) {
			return null;
		}
		double dx = input_end - input_start;
		double dy = output_end - output_start;
		double[] p = { -dx, dx, -dy, dy };
		double[] q = { input_start - bounds[0][0], bounds[0][1] - input_start, output_start - bounds[1][0],
				bounds[1][1] - output_start };
		double t0 = 0;
		double t1 = 1;
		for (int i = 0; i < 4; i++) {
			if (p[i] == 0) {
				if (q[i] < 0) {
					return null;
				}
			} else if (p[i] < 0) {
				t0 = Math.max(t0, q[i] / p[i]);
			} else {
				t1 = Math.min(t1, q[i] / p[i]);
			}
		}
		// also false when a coordinate is NaN
		if (!(t0 <= t1)) {
			return null;
		}
		return new double[][] { { input_start + t0 * dx, output_start + t0 * dy },
				{ input_start + t1 * dx, output_start + t1 * dy } };
	}

	/**
	 * The corners of the actual axes bounds, so that the canvas's automatic bounds match them.
	 */
	@Override
	public double[][] getData() {
		double[][] bounds = vis.getActualAxesBounds();
		if (bounds == null) {
			return new double[][] { { 0, 0 }, { 1, 1 } };
		}
		return new double[][] { { bounds[0][0], bounds[1][0] }, { bounds[0][1], bounds[1][1] } };
	}

	@Override
	public void setData(double[][] data) {
	}

	@Override
	public double[] isSelected(int[] screenCoordTest, AbstractDrawer draw) {
		return null;
	}

}
