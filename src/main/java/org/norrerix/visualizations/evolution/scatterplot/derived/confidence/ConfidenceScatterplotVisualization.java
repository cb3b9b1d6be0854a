/*
 * Draws the uncertainty of a set of regression models along one x-axis attribute, in place of
 * ordinary scatter dots. Setting a source collects its model sources, fits a FitnessTools to the
 * first data source and those models, and rebuilds the dot-size model from the current input
 * setting. The visualization registers itself as its own additional drawer. On each repaint, draw
 * queries every model at the model inputs and turns the responses into confidence values, an
 * average curve and lower and upper bounds. It then paints band quadrilaterals and curve segments
 * whose opacity follows the confidence, while the y index stays pinned to -1 and manual changes to
 * the y index, model visibility or drawers are logged as severe.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.CustomScatterPlot;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.additional.AdditionalDrawer;
import org.norrerix.visualizations.scatter.color.ConstantColorModel;
import org.norrerix.visualizations.scatter.dotsize.MinkowskiDistanceDotSizeModel;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.math.plot.render.AbstractDrawer;
import org.ytoh.configurations.annotations.Component;
import org.ytoh.configurations.annotations.Property;

/**
 * A visualization of the model's confidence.
 *
 * Dot sizes reflect the distance of the data points from the current input setting in the argument space.
 */

@SuppressWarnings("rawtypes")
@Component(name="Regression confidence scatterplot")
public class ConfidenceScatterplotVisualization extends ScatterplotVisualization implements AdditionalDrawer {

	/**
	 * Confidence is not calculated independently, but in context of the set of the models.
	 */
	protected ModelSource[] models; //models for confidence

	/**
	 * {@link FriendlyCustomScatterPlot#getActualCurvePoints(double, double, double, double)} needed
	 */

	protected FriendlyCustomScatterPlot plot;

	/**
	 * Fitness tools adjusted to the data and the models.
	 */
	protected FitnessTools tools;
	public static final String PROPERTY_CONFIDENCE_MODEL = "confidence_model";

	public static final String PROPERTY_VARIANCE_MODEL = "variance_model";
	
	/**
	 * Calculates the confidence at some point. The result sets the opacity of the drawn areas and curves.
	 */
	@Property(name=PROPERTY_CONFIDENCE_MODEL)
	private ConfidenceModel confidence;

	/**
	 * Overrides getActualCurvePoints as public and delegates unchanged, so draw can call it on the
	 * plot field.
	 */
	protected static class FriendlyCustomScatterPlot extends CustomScatterPlot {

		public FriendlyCustomScatterPlot(ScatterplotVisualization vis) {
			super(vis);
		}

		@Override
		public double[][] getActualCurvePoints(double input_start, double input_end, double output_start, double output_end) {
			return super.getActualCurvePoints(input_start, input_end, output_start, output_end);
		}
	}

	/**
	 * Creates a dot size model based on the Euclidean distance of the data points from the input setting,
	 * ignoring the x axis attribute.
	 */
	public static MinkowskiDistanceDotSizeModel getDotSizeModel(ScatterplotVisualization visualization) {
		// Points farther than the largest instance distance from the input setting are not covered
		// by the range; the minimum distance is zero, meaning the input setting itself.
		MinkowskiDistanceDotSizeModel model = new MinkowskiDistanceDotSizeModel();
		model.setP(2);
		model.setMinDist(0);
		//Get max distance in argument space from the instances.
		int instNr = 0;
		ScatterplotSource source = visualization.getSource();
		double[] inputSetting = visualization.getInputsSetting();
		int xIndex = visualization.getxAxisAttributeIndex();
		// Starts at negative infinity, so a source without any data instances leaves the distance
		// range at negative infinity.
		double maxDist = Double.NEGATIVE_INFINITY;
		for (int i = 0; i < source.getDataSourceCount(); i++) {
			double[][] inputs = source.getDataSource(i).getInputDataVectors();
			instNr += inputs.length;
			for (int j = 0; j < inputs.length; j++) {
				double res = 0;
				//jth distance
				for (int k = 0; k < inputs[j].length; k++) {
					// The x attribute is skipped because it is the plotted axis; with input
					// setting (0, 0, 0), xIndex 0 and instance (5, 3, 4), the distance is sqrt(9 +
					// 16) = 5.
					if (k != xIndex) {
						res += Math.pow(inputs[j][k] - inputSetting[k], 2);
					}
				}
				maxDist = Math.max(maxDist, Math.sqrt(res));
			}
		}
		model.setRangeDist(maxDist);
		// Dot sizes span a range of 5 across that distance range.
		model.setRangeSize(5);
		return model;
	}

	@Property(name=PROPERTY_VARIANCE_MODEL)
	private VarianceModel variance = new RangeVarianceModel();
	/**
	 * Responses cached by getAdditionalModelOutputs, indexed [model][input point][output];
	 * replaced on every draw.
	 */
	double[][][] additionalModelOutputs;
	
	public ConfidenceModel getConfidence() {
		return confidence;
	}
	
	public void setConfidence(ConfidenceModel confidence) {
		this.confidence = confidence;
		// Inside the constructors source is still null at this point, so the constructors that
		// take a source repeat this step after setSource; prenormalizers come from the first data
		// source's output vectors.
		if (source != null) {
			confidence.setPrenormalizers(source.getDataSource(0).getOutputDataVectors());
		}
	}
	
	public VarianceModel getVariance() {
		return variance;
	}
	
	public void setVariance(VarianceModel variance) {
		this.variance = variance;
	}
	
	/**
	 * Copies parameters from the original visualization.
	 */
	public ConfidenceScatterplotVisualization(ScatterplotVisualization orig, ConfidenceModel confidence) {
		// The input setting is copied before setSource because setSource rebuilds the dot-size
		// model from that setting.
		this(confidence);
		setxAxisAttributeIndex(orig.getxAxisAttributeIndex());
		setxAxisRangeLower(orig.getxAxisRangeLower());
		setxAxisRangeUpper(orig.getxAxisRangeUpper());
		setyAxisRangeLower(orig.getyAxisRangeLower());
		setyAxisRangeUpper(orig.getyAxisRangeUpper());
		setInputsSetting(orig.getInputsSetting());
		setSource(orig.getSource());
		if (source != null) {
			confidence.setPrenormalizers(source.getDataSource(0).getOutputDataVectors());
		}
	}
	
	public ConfidenceScatterplotVisualization(ConfidenceModel confidence) {
		setConfidence(confidence);
		plot = new FriendlyCustomScatterPlot(this);
		// Uses the base setter rather than setyAdditionalDrawers, so registering itself logs
		// nothing.
		setAdditionalDrawers(new AdditionalDrawer[] {this});
		// Calls the superclass setter directly, which bypasses the override below and its severe
		// log.
		super.setyAxisAttributeIndex(-1); //change it to -1 to prevent painting scatterplot.
		// Dots become black at half opacity.
		setColorModel(new ConstantColorModel());
		((ConstantColorModel) getColorModel()).setColor(new Color(0, 0, 0, 0.5f));
	}
	
	public ConfidenceScatterplotVisualization(ScatterplotSource source, ConfidenceModel confidence) {
		this(confidence);
		setSource(source);
		if (source != null) {
			confidence.setPrenormalizers(source.getDataSource(0).getOutputDataVectors());
		}
	}
	
	@Override
	public void setyAxisAttributeIndex(int yAxisAttributeIndex) {
		// The value is still applied; the log only warns.
		super.setyAxisAttributeIndex(yAxisAttributeIndex);
		setForbiddenProperty();
	}
	
	public void setyModelsVisible(boolean[][] yModelsVisible) {
		super.setModelsVisible(yModelsVisible);
		setForbiddenProperty();
	}
	
	public void setyAdditionalDrawers(AdditionalDrawer[] yAdditionalDrawers) {
		super.setAdditionalDrawers(yAdditionalDrawers);
		setForbiddenProperty();
	}

	protected void setForbiddenProperty() {
		// Only logs and never rejects or undoes the change.
		Logger.getLogger("Confidence Scatterplot Visualization").log(Level.SEVERE, "This property should not be manually overriden.");
	}
	
	@Override
	public void setProperty(String key, Object value) {
		// These keys hold the y index, model visibility and drawers that the constructor fixes;
		// they are logged and then still passed on.
		if ("y_axis_attribute_index".equals(key) || "model_visible".equals(key) || "additional_drawers".equals(key)) {
			setForbiddenProperty();
		}
		super.setProperty(key, value);
	}
	
	@Override
	public void setSource(ScatterplotSource source) {
		// Requires a non-null source with at least one model source and at least one data source,
		// because ds[0] is read below.
		int modelCnt = source.getModelSourceCount();
		if (modelCnt == 0) {
			throw new IllegalArgumentException("Source must contain models.");
		}
		DataSource[] ds = new DataSource[source.getDataSourceCount()];
		for (int i = 0; i < ds.length; i++) {
			ds[i] = source.getDataSource(i);
		}
		models = new ModelSource[modelCnt];
		for (int i = 0; i < models.length; i++) {
			models[i] = source.getModelSource(i);
		}
		// A new FitnessTools is built for every source, fitted only to the first data source.
		tools = new FitnessTools();
		tools.adjustFitness(ds[0], models);
		super.setSource(source);
		// Runs after super.setSource so that getDotSizeModel, which reads getSource, sees the new
		// source.
		setDotSizeModel(getDotSizeModel(this));
	}


	/**
	 * Gets responses of all the models at the model inputs.
	 */
	protected double[][][] getAdditionalModelOutputs() {
		// Returns an array indexed [model][input point][output].
		additionalModelOutputs = new double[models.length][][];
		double[][] modelInputs = getModelInputs();
		for (int i = 0; i < models.length; i++) {
			additionalModelOutputs[i] = models[i].getModelResponses(modelInputs);
		}
        return additionalModelOutputs;
	}

	/**
	 * Paints one band and one curve segment for each output and each pair of neighbouring model
	 * input points. Every confidence value must lie in 0..1, because the float Color constructor
	 * rejects alpha outside that range.
	 */
	@Override
	public void draw(AbstractDrawer draw) {
		int xIndex = getxAxisAttributeIndex();
		double[][] modelInputs = getModelInputs();
		double[][][] modelOutputs = getAdditionalModelOutputs();
		double[][] confidenceValues = confidence.getConfidence(modelOutputs);
		double[][] avgOutputs = FitnessTools.getAvgResponses(modelInputs, models);
		double[][][] variances = variance.getBounds(modelOutputs);
		// The outer loop runs over outputs; confidenceValues, avgOutputs and variances are indexed
		// by input point first.
		for (int i = 0; i < source.getOutputsNumber(); i++) {
			//i is the output index
			for (int j = 1; j < confidenceValues.length; j++) {
				// Confidence of a segment is the mean of its two ends, so 0.6 and 0.8 give 0.7.
				double avgConf = (confidenceValues[j][i] + confidenceValues[j - 1][i]) / 2;
				draw.setColor(Color.RED);
				// The vertices are taken in order: lower left, lower right, upper right, upper
				// left.
				double[][] poly = getActualPolygon(new double[][] {
					{modelInputs[j - 1][xIndex], variances[j - 1][i][0]},
					{modelInputs[j][xIndex], variances[j][i][0]},
					{modelInputs[j][xIndex], variances[j][i][1]},
					{modelInputs[j - 1][xIndex], variances[j - 1][i][1]}
				});
				if (poly != null) {
					// The band is drawn fainter than the curve, so confidence 0.7 fills with
					// opacity 0.56.
					draw.fillPolygon(new Float(avgConf) * 0.8f, poly);
				}
				// The average-response segment is pure green, with alpha equal to the segment's
				// confidence.
				draw.setColor(new Color(0, 1, 0, new Float(avgConf)));
				draw.setLineWidth(2);
				// A null result, as with the polygon, skips drawing for this segment.
				double[][] points = plot.getActualCurvePoints(modelInputs[j - 1][xIndex], modelInputs[j][xIndex], avgOutputs[j - 1][i], avgOutputs[j][i]);
				if (points != null) {
					draw.drawLine(new double[][] {
						points[0],
						points[1]
					});
				}
				// Width is restored so the next band is not affected.
				draw.setLineWidth(1);
			}
		}
	}

	/**
	 * Clips the quadrilateral to the actual axes bounds.
	 */
	protected double[][] getActualPolygon(double[][] orig) {
		// Expects orig in the order built by draw; bounds[0] is the x range and bounds[1] the y
		// range. Corners are clamped, and crossings of the bottom or top edge are inserted, giving
		// up to 8 vertices.
		List<double[]> res = new ArrayList<double[]>(8);
		double[][] bounds = getActualAxesBounds();
		if (bounds == null) {
			return null;
		}
		res.add(new double[] {Math.max(orig[0][0], bounds[0][0]), Math.max(orig[0][1], bounds[1][0])});
		// For a lower edge from (0, -1) to (2, 1) with y bounds [0, 10], the first corner becomes
		// (0, 0), the crossing is at x = 0 + 2 * (0 + 1) / (1 + 1) = 1, and (2, 1) follows.
		if (orig[0][1] < bounds[1][0]) { //POINT 1 is BELOW
			res.add(new double[] {orig[0][0] + (orig[1][0] - orig[0][0]) * (bounds[1][0] - orig[0][1]) / (orig[1][1] - orig[0][1]), bounds[1][0]});
		}
		if (orig[1][1] < bounds[1][0]) {
			res.add(new double[] {orig[1][0] + (orig[0][0] - orig[1][0]) * (bounds[1][0] - orig[1][1]) / (orig[0][1] - orig[1][1]), bounds[1][0]});
		}
		res.add(new double[] {Math.min(orig[1][0], bounds[0][1]), Math.max(orig[1][1], bounds[1][0])});
		res.add(new double[] {Math.min(orig[2][0], bounds[0][1]), Math.min(orig[2][1], bounds[1][1])});
		// The top edge is handled like the bottom edge, with crossings of the upper bound added
		// between the right and left upper corners.
		if (orig[2][1] > bounds[1][1]) {
			res.add(new double[] {orig[2][0] + (orig[3][0] - orig[2][0]) * (bounds[1][1] - orig[2][1]) / (orig[3][1] - orig[2][1]), bounds[1][1]});
		}
		if (orig[3][1] > bounds[1][1]) {
			res.add(new double[] {orig[3][0] + (orig[2][0] - orig[3][0]) * (bounds[1][1] - orig[3][1]) / (orig[2][1] - orig[3][1]), bounds[1][1]});
		}
		res.add(new double[] {Math.max(orig[3][0], bounds[0][0]), Math.min(orig[3][1], bounds[1][1])});
		double[][] r = new double[res.size()][];
		r = res.toArray(r);
		return r;
	}

}
