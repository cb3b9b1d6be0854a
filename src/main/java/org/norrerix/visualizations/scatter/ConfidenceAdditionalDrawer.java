/*
 * Draws a confidence overlay on a scatterplot. For each output and each pair of neighbouring input
 * rows it draws two things: a red band between the lower and upper variance bounds, and a green
 * line through the averaged model responses. The opacity of both follows the average confidence of
 * the two rows. Band corners are clipped to the visible axes by getActualPolygon, and lines are
 * clipped through CustomScatterPlot. The model sources are copied from the visualization's source
 * once, in the constructor.
 */
package org.norrerix.visualizations.scatter;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.ConfidenceModel;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.VarianceModel;
import org.norrerix.visualizations.scatter.additional.AdditionalDrawer;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.math.plot.render.AbstractDrawer;

public class ConfidenceAdditionalDrawer implements AdditionalDrawer {
	public ConfidenceAdditionalDrawer(ScatterplotVisualization visualization, ConfidenceModel confidence,
			VarianceModel variance) {
		this.visualization = visualization;
		this.confidence = confidence;
		this.variance = variance;
		ScatterplotSource source = visualization.getSource();
		// This is a snapshot: model sources added to the source later are not used by draw.
		this.models = new ModelSource[source.getModelSourceCount()];
		for (int i = 0; i < this.models.length; i++)
			this.models[i] = source.getModelSource(i);
	}

	public void draw(AbstractDrawer draw) {
		int xIndex = visualization.getxAxisAttributeIndex();
		double[][] modelInputs = visualization.getModelInputs();
		double[][][] modelOutputs = visualization.getModelOutputs();
		// Confidence is indexed by row and then output, and variance bounds by row, output and
		// then low (0) or high (1).
		double[][] confidenceValues = confidence.getConfidence(modelOutputs);
		double[][] avgOutputs = FitnessTools.getAvgResponses(modelInputs, models);
		double[][][] variances = variance.getBounds(modelOutputs);
		CustomScatterPlot plot = new CustomScatterPlot(visualization);
		int oNumber = visualization.getSource().getOutputsNumber();
		for (int i = 0; i < oNumber; i++) {
			// Each segment joins row j-1 to row j, so fewer than two input rows draw nothing.
			for (int j = 1; j < confidenceValues.length; j++) {
				// Example: confidences 0.6 and 0.8 give 0.7, which the band fill scales by 0.8 to
				// 0.56.
				double avgConf = (confidenceValues[j][i] + confidenceValues[j - 1][i]) / 2;
				draw.setColor(Color.RED);
				// The corners run along the lower bound from the left row to the right row, then
				// back along the upper bound, which forms a closed quadrilateral.
				double[][] poly = getActualPolygon(new double[][] {
						new double[] { modelInputs[j - 1][xIndex], variances[j - 1][i][0] },
						new double[] { modelInputs[j][xIndex], variances[j][i][0] },
						new double[] { modelInputs[j][xIndex], variances[j][i][1] },
						new double[] { modelInputs[j - 1][xIndex], variances[j - 1][i][1] } });
				// An exception from fillPolygon is swallowed, so only that band is skipped and the
				// loop goes on.
				if (poly != null)
					try {
						draw.fillPolygon(new Float(avgConf) * 0.8f, poly);
					} catch (Exception e) {
					}
				// The Color constructor accepts alpha only in the range 0 to 1, so the confidence
				// values must stay in that range.
				draw.setColor(new Color(0f, 1f, 0f, new Float(avgConf).floatValue()));
				draw.setLineWidth(2);
				double[][] points = plot.getActualCurvePoints(modelInputs[j - 1][xIndex], modelInputs[j][xIndex],
						avgOutputs[j - 1][i], avgOutputs[j][i]);
				if (points != null)
					draw.drawLine(new double[][] { points[0], points[1] });
				// Resets the width so the 2-pixel setting does not leak into later drawing.
				draw.setLineWidth(1);
			}
		}
	}

	/**
	 * Clips the four-corner band to the axes bounds, where bounds[0] holds the x range and
	 * bounds[1] the y range. x values are clamped, while crossings of the y limits are added by
	 * linear interpolation, giving up to 8 points. Example: with corners (0,-1) and (2,1) and a y
	 * minimum of 0, the first point becomes (0,0). A crossing at x = 0 + 2*(0-(-1))/(1-(-1)) = 1
	 * is added as (1,0), followed by (2,1). Returns null while the axes bounds are unknown.
	 */
	protected double[][] getActualPolygon(double[][] orig) {
		List<double[]> res = new ArrayList<double[]>(8);
		double[][] bounds = visualization.getActualAxesBounds();
		if (bounds == null)
			return null;
		res.add(new double[] { Math.max(orig[0][0], bounds[0][0]), Math.max(orig[0][1], bounds[1][0]) });
		if (orig[0][1] < bounds[1][0])
			res.add(new double[] { orig[0][0] + (orig[1][0] - orig[0][0]) * (bounds[1][0] - orig[0][1])
					/ (orig[1][1] - orig[0][1]), bounds[1][0] });
		if (orig[1][1] < bounds[1][0])
			res.add(new double[] { orig[1][0] + (orig[0][0] - orig[1][0]) * (bounds[1][0] - orig[1][1])
					/ (orig[0][1] - orig[1][1]), bounds[1][0] });
		res.add(new double[] { Math.min(orig[1][0], bounds[0][1]), Math.max(orig[1][1], bounds[1][0]) });
		res.add(new double[] { Math.min(orig[2][0], bounds[0][1]), Math.min(orig[2][1], bounds[1][1]) });
		// The same interpolation is applied on the upper edge, where a corner lies above the y
		// maximum.
		if (orig[2][1] > bounds[1][1])
			res.add(new double[] { orig[2][0] + (orig[3][0] - orig[2][0]) * (bounds[1][1] - orig[2][1])
					/ (orig[3][1] - orig[2][1]), bounds[1][1] });
		if (orig[3][1] > bounds[1][1])
			res.add(new double[] { orig[3][0] + (orig[2][0] - orig[3][0]) * (bounds[1][1] - orig[3][1])
					/ (orig[2][1] - orig[3][1]), bounds[1][1] });
		res.add(new double[] { Math.max(orig[3][0], bounds[0][0]), Math.min(orig[3][1], bounds[1][1]) });
		double[][] r = new double[res.size()][];
		r = res.toArray(r);
		return r;
	}

	protected ScatterplotVisualization visualization;
	protected ConfidenceModel confidence;
	protected VarianceModel variance;
	protected ModelSource[] models;

}
