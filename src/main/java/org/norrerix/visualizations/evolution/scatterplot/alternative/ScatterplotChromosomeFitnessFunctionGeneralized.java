/*
 * Scores a scatterplot chromosome by sampling every model on a regular grid over the chromosome's
 * chosen axes. getModelInputs builds the grid and getModelOutputs runs each model on it.
 * getFitness averages the responses and multiplies a size score by one evaluateLocal score per
 * output. evaluateLocal sums evaluateLocalAt values, which reward change between neighbouring grid
 * points, weighted by a local-similarity factor from FitnessTools. MODEL_OUTPUT_PRECISION is
 * static, so changing it changes the grid for every instance.
 */
package org.norrerix.visualizations.evolution.scatterplot.alternative;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.math.Arrays;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;
import org.jfree.data.Range;

public class ScatterplotChromosomeFitnessFunctionGeneralized implements FitnessFunction {
	
	protected ModelSource[] models;
	protected DataSource[] data;
	protected int inputsNr;
	protected int outputsNr;
	protected double lowerOutput;
	protected double outputRange;
	protected double[] lowerInputs;
	protected double[] inputsRange;
	
	/**
	 * Grid points per axis are this value plus one. With 20 and two axes, that is 441 model
	 * inputs.
	 */
	public static int MODEL_OUTPUT_PRECISION = 20;
	
	public FitnessTools fitnessTools = new FitnessTools();
	
	protected boolean classification;
	
	public ScatterplotChromosomeFitnessFunctionGeneralized(ModelSource[] models, DataSource data) {
		this(models, data, false);
	}
	
	public ScatterplotChromosomeFitnessFunctionGeneralized(ModelSource[] models, DataSource data, boolean classification) {
		this.models = models;
		this.classification = classification;
		this.data = new DataSource[] {data};
		this.inputsNr = data.inputsNumber();
		this.outputsNr = data.outputsNumber();
		// Bounds are computed only for a single output. With several outputs, fixed values of 0
		// and 1 are used instead.
		if (outputsNr == 1) {
			Range bounds = Arrays.getBounds(data.getOutputDataVectors());
			lowerOutput = bounds.getLowerBound();
			outputRange = bounds.getLength();
		} else {
			lowerOutput = 0;
			outputRange = 1;
		}
		lowerInputs = Arrays.getLowerInputs(data.getInputDataVectors());
		inputsRange = Arrays.getInputRanges(data.getInputDataVectors());
		// Called last, once every field above is set.
		fitnessTools.adjustFitness(data, models);
	}
	
	public static void setModelOutputPrecision(int precision) {
		MODEL_OUTPUT_PRECISION = precision;
	}

	@Override
	public double getFitness(Chromosome chromosome){
		// Any other chromosome type gets NaN instead of a score.
		if (!(chromosome instanceof ScatterplotChromosomeBase)) {
			return Double.NaN;
		}
		ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chromosome;
		int[] indices = c.getIndices();
		// A view that plots the same input on both axes gets negative infinity, so it cannot win.
		if (indices.length > 1 && indices[0] == indices[1]) {
			return Double.NEGATIVE_INFINITY;
		}
		double[][][]responses = getModelOutputs(c, models);
		double[][] avgResponses = FitnessTools.getAvgResponses(responses, 1);
		// The size score times one local score per output. A negative or zero local score
		// therefore drags the whole product down.
		double res = evaluateSize(c.getAxesLengths());
		for (int i = 0; i < outputsNr; i++) {
			res *= evaluateLocal(responses, c, avgResponses, i);
		}
		return res;
	}

	/**
	 * When cropping is on, a single point larger than both neighbours by more than CROP_COEF is
	 * capped.
	 */
	protected boolean CROP_PEAKS = true;
	protected double CROP_COEF = 1.5;
	public double evaluateLocal(double[][][]responses, ScatterplotChromosomeBase c, double[][] avgResponses, int outIndex) {
		double res = 0;
		// The infinite placeholders make the first point's missing predecessor never count as a
		// smaller neighbour, so the first point is never cropped.
		double[] local = new double[] {Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY};
		// Slots rotate modulo 3, so the first write goes to slot 2. Afterwards (pntr + 2) % 3 is
		// the previous point and (pntr + 1) % 3 is the one before it.
		int pntr = 1;
		int length = responses[0].length;		
		double[] lengths = c.getAxesLengthsDenormalized();
		double[] steps = new double[lengths.length];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = lengths[i] / (MODEL_OUTPUT_PRECISION - 1.0);
		}
		for (int i = 0; i < length; i++) {
			pntr = (pntr + 1) % 3;
			local[pntr] = evaluateLocalAt(responses, i, c, steps, avgResponses, outIndex);
			if (classification) {
				if (outIndex > 0 && avgResponses[i][outIndex] == 1 && avgResponses[i][outIndex - 1] == 1) {
					// errors on class boundaries
					local[pntr] = -2 * (evaluateSize(c.getAxesLengths()) / Math.pow(MODEL_OUTPUT_PRECISION, lengths.length));
				}
				// noise reduction
				local[pntr] *= avgResponses[i][outIndex];
			}
			// Each pass settles the previous point once its successor is known. For the values 1,
			// 4, 1, the 4 is added as max(1, 1) * 1.5 = 1.5.
			if (CROP_PEAKS && i > 0) {
				if (local[(pntr + 2) % 3] > local[pntr] * CROP_COEF && local[(pntr + 2) % 3] > local[(pntr + 1) % 3] * CROP_COEF) {
					res += Math.max(local[pntr], local[(pntr + 1) % 3]) * CROP_COEF;
				} else {
					res += local[(pntr + 2) % 3];
				}				
			} else if (!CROP_PEAKS) {
				res += local[pntr];
			}
		}
		// The last point has no successor, so it is capped at 1.5 times its predecessor.
		if (CROP_PEAKS) {
			res += Math.min(local[pntr], local[(pntr + 2) % 3] * CROP_COEF);
		}
		res /= length;
		
		return res;
	}
	
	/**
	 * Mean absolute change of the averaged output against the preceding neighbour on each axis. It
	 * is then scaled and multiplied by the similarity of the models' raw outputs at that point.
	 */
	public double evaluateLocalAt(double[][][]responses, int i, ScatterplotChromosomeBase c, double[] steps, double[][] avgResponses, int outIndex) {
		int[] indices = c.getIndices();
		double res = 0;
		for (int j = 0; j < indices.length; j++) {			
			try {
				// In the flattened grid, axis 0 changes fastest, so the neighbour along axis j is
				// (precision + 1)^j rows back. With 20, that is 1 row for axis 0 and 21 rows for
				// axis 1. A point first along axis j has no such neighbour and scores 0.
				if (i / (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j) % (MODEL_OUTPUT_PRECISION + 1) == 0) {
					return 0;
				}
				res += Math.abs(avgResponses[i][outIndex] - avgResponses[i - (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j)][outIndex]);
			} catch (ArrayIndexOutOfBoundsException ex) {
				return 0;
			}
		}
		res /= indices.length;
		// Scaled by precision^axes, which is 400 for 20 and two axes.
		res *= Math.pow(MODEL_OUTPUT_PRECISION, indices.length);
		// local similarities
		double[] values = new double[responses.length];
		for (int j = 0; j < responses.length; j++) {
			values[j] = responses[j][i][outIndex];
		}
		res *= fitnessTools.evaluateLocalSimilarity(values);
		
		// A NaN from the similarity factor becomes negative infinity, so it ranks last rather than
		// comparing unpredictably.
		if (Double.isNaN(res)) {
			res = Double.NEGATIVE_INFINITY;
		}
		return res;
	}
	
	/**
	 * The geometric mean of the axis lengths. For {4, 1}, that is sqrt(4) = 2. An empty array
	 * yields NaN, because Math.pow(1, infinity) is NaN.
	 */
	public static double evaluateSize(double[] lengths) {
		double res = 1;
		for (int i = 0; i < lengths.length; i++) {
			res *= lengths[i];
		}
		return Math.pow(res, 1.0 / lengths.length);
	}
	
	protected ModelSource[] getSource(Chromosome chromosome){
		return models;
	}
	
	protected ScatterplotVisualization getVisualization(Chromosome c) {
		ScatterplotVisualization res = (ScatterplotVisualization) c.getPhenotype();
		res.setOutputPrecision(MODEL_OUTPUT_PRECISION);
		return res;
	}
	
	/**
	 * The grid is a mixed-radix counter. Axis 0 advances fastest, and when it passes the precision
	 * it resets and carries into the next axis. The other inputs are copied from getOthers.
	 */
	public double[][] getModelInputs(ScatterplotChromosomeBase c) {
		double[] base = c.getOthers();
		int[] indices = c.getIndices();
		double[] starts = c.getStartsDenormalized();
		double[] lengths = c.getAxesLengthsDenormalized();
		double[] steps = new double[lengths.length];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = lengths[i] / MODEL_OUTPUT_PRECISION; 
		}
		// Axis values run from start - 0.5 * step to start + (precision - 0.5) * step. For start
		// 0, length 1 and precision 20, that is -0.025 up to 0.975.
		double[][] res = new double[(int)Math.pow(MODEL_OUTPUT_PRECISION + 1, indices.length)][base.length];
		System.arraycopy(base, 0, res[0], 0, base.length);
		for (int i = 0; i < indices.length; i++) {
			res[0][indices[i]] = starts[i] - 0.5 * steps[i];
		}
		int[] multiples = new int[indices.length];
		int j;
		for (int i = 1; i < res.length; i++) {
			System.arraycopy(res[i - 1], 0, res[i], 0, res[i - 1].length);
			for (j = 0; j < multiples.length; j++) {
				multiples[j]++;
				if (multiples[j] < MODEL_OUTPUT_PRECISION + 1) {
					 res[i][indices[j]] = starts[j] + (multiples[j] - 0.5) * steps[j];
					 break;
				}
				multiples[j] = 0;
				res[i][indices[j]] = starts[j] - 0.5 * steps[j];
				
			}
		}
		ReversibleTransformation t = c.getTransformation();
		if (t == null) {
			return res;
		}
		// With a transformation present, the grid is mapped back into the models' input space
		// before use.
		return t.transformBackwards(res);
	}
	
	/**
	 * All models share one grid. The result is indexed [model][grid point][output].
	 */
	protected double[][][] getModelOutputs(ScatterplotChromosomeBase c, ModelSource[] models) {
		int modelCnt = models.length;
		double[][][] modelOutputs = new double[modelCnt][][];
		double[][] modelInputs = getModelInputs(c);
		for (int i = 0; i < modelCnt; i++) {
			modelOutputs[i] = models[i].getModelResponses(modelInputs);
		}
		return modelOutputs;
	}
	
}
