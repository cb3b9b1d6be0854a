/*
 * Scores a scatterplot chromosome by sampling every model on a regular grid over the chromosome's
 * plotted region. It rewards grid points where the models' combined outputs change sharply between
 * neighbours and where the top output stands clearly above the runner-up. getFitness asks
 * getModelOutputs for one response table per model; getModelOutputs builds a single input grid
 * with getModelInputs. FitnessTools merges the tables per point and output, and evaluateSlope,
 * evaluateConf and evaluateSize turn the result into one number. The grid resolution is the static
 * MODEL_OUTPUT_PRECISION, shared by every instance, so evaluateSlope's neighbour arithmetic and
 * getModelInputs' layout must see the same value during one evaluation.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import java.io.BufferedWriter;
import java.io.OutputStreamWriter;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeFitnessFunction;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.math.Arrays;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;
import org.jfree.data.Range;

public class ScatterplotChromosomeFitnessFunctionClassificationGeneralized implements FitnessFunction {

    protected ModelSource[] models;
    /**
     * Holds exactly the one DataSource passed to the constructor, wrapped in an array.
     */
    protected DataSource[] data;
    protected int inputsNr;
    protected int outputsNr;
    /**
     * Set from the bounds of the output vectors when the data has a single output; with any other
     * output count it is fixed at 0, with a range of 1.
     */
    protected double lowerOutput;
    protected double outputRange;
    protected double[] lowerInputs;
    protected double[] inputsRange;
    /**
     * Grid subdivisions per axis, so each axis gets this value plus one sample points. The field
     * is public, static and mutable, so a change affects every instance and every later
     * evaluation.
     */
    public static int MODEL_OUTPUT_PRECISION = 20;
    public FitnessTools fitnessTools = new FitnessTools();
    ScatterplotChromosomeFitnessFunction f;
    protected boolean classification;
    static BufferedWriter bw;

    static {
        try {
            bw = new BufferedWriter(new OutputStreamWriter(System.out));
        } catch (Exception e) {
        }
    }

    public ScatterplotChromosomeFitnessFunctionClassificationGeneralized(ModelSource[] models, DataSource data) {
        this(models, data, false);
    }

    public ScatterplotChromosomeFitnessFunctionClassificationGeneralized(ModelSource[] models, DataSource data,
            boolean classification) 
    {
        this.models = models;
        this.data = new DataSource[]{data};
        this.inputsNr = data.inputsNumber();
        this.outputsNr = data.outputsNumber();
        if (outputsNr == 1) {
            Range bounds = Arrays.getBounds(data.getOutputDataVectors());
            this.lowerOutput = bounds.getLowerBound();
            this.outputRange = bounds.getLength();
        } else {
            lowerOutput = 0;
            outputRange = 1;
        }
        lowerInputs = Arrays.getLowerInputs(data.getInputDataVectors());
        inputsRange = Arrays.getInputRanges(data.getInputDataVectors());
    }

    public static void setModelOutputPrecision(int i) {
        MODEL_OUTPUT_PRECISION = i;
    }

    /**
     * Any other chromosome type yields NaN rather than an exception, so callers must be ready for
     * a NaN score.
     */
    @Override
    public double getFitness(Chromosome chromosome) {
        if (!(chromosome instanceof ScatterplotChromosomeBase)) {
            return Double.NaN;
        }
        ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chromosome;
        
        double[][][] responses = getModelOutputs(c, models);
        double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);
        //cache size
        double res = 0;
        // Size uses the chromosome's own axis lengths, while the grid is built from the
        // denormalized ones.
        double size = evaluateSize(c.getAxesLengths());
        // Point 0 is skipped because it is first along every axis, and evaluateSlope would return
        // 0 for it anyway. Each point contributes its confidence times its slope averaged over the
        // outputs.
        for (int i = 1; i < geomAvgResponses.length; i++) {
            double slope = 0;
            for (int j = 0; j < geomAvgResponses[i].length; j++) {
                slope += ScatterplotChromosomeFitnessFunctionClassificationGeneralized.evaluateSlope(c, geomAvgResponses, i, j, size);
            }
            res += ScatterplotChromosomeFitnessFunctionClassificationGeneralized.evaluateConf(c, geomAvgResponses, i) * slope / geomAvgResponses[i].length;
        }
        
        // The sum is divided by the full point count, including the skipped point 0, and then
        // scaled by size.
        return res/geomAvgResponses.length*size;
    }

    /**
     * Geometric mean of the axis lengths: for 0.25 and 1 the product 0.25 gives a square root of
     * 0.5. A zero length makes the result 0, and an empty array raises 1 to an infinite power,
     * which Math.pow returns as NaN.
     */
    public static double evaluateSize(double[] lengths)
    {
        double res = 1;
        for (int i = 0; i < lengths.length; i++)
        {
            res *= lengths[i];
        }
        return Math.pow(res, 1.0 / lengths.length);
    }
    
    /**
     * Compresses size with log(size + 1), so a size of 0 gives 0 and a size of 1 gives about
     * 0.693.
     */
    public static double evaluateSizeLog(double[] lengths)
    {
        return Math.log(evaluateSize(lengths) + 1);
    }
    
    /**
     * Squashes size with tanh, so a size of 1 gives about 0.762 and nonnegative sizes stay below
     * 1.
     */
    public static double evaluateSizeTanh(double[] lengths)
    {
        return Math.tanh(evaluateSize(lengths));
    }
    
    /**
     * Returns the average difference of the i-th point's response at the given output
     * to its preceding neighbours along each axis, reduced by a size-dependent baseline.
     */
    public static double evaluateSlope(ScatterplotChromosomeBase c, double[][] avgResponses, int i, int output, double size) {
        int[] indices = c.getIndices();
        double res = 0;
        // The neighbour along axis j sits (P+1)^j positions earlier, where P is
        // MODEL_OUTPUT_PRECISION, because axis 0 varies fastest in getModelInputs. With P = 20 the
        // offset for axis 1 is 21. A point first along axis j has no such neighbour and scores 0.
        for (int j = 0; j < indices.length; j++) {
            try {
                // The quotient modulo P+1 is digit j of i in base P+1, the point's grid position
                // on axis j. For i = 21 and j = 0, 21 % 21 = 0, so the whole point returns 0, with
                // no baseline applied, not just that axis.
                if (i / (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j) % (MODEL_OUTPUT_PRECISION + 1) == 0) {
                    return 0;
                }
                res += Math.abs(avgResponses[i][output] - avgResponses[i - (int) Math.pow(MODEL_OUTPUT_PRECISION + 1, j)][output]);
            } catch (ArrayIndexOutOfBoundsException ex) {
                return 0;
            }
        }
        //substract baseline proportional to the size
        return (res-MODEL_OUTPUT_PRECISION*size)/ indices.length;
    }

    /**
     * Margin between the largest and second-largest output at point i: for {0.1, 0.7, 0.2} it is
     * 0.7 - 0.2 = 0.5. With one output the value itself is returned.
     */
    public static double evaluateConf(ScatterplotChromosomeBase c, double[][] avgResponses, int i) {
        double[] responses = new double[avgResponses[i].length];
        // Sorting a copy keeps the shared response row in its original output order.
        System.arraycopy(avgResponses[i], 0, responses, 0, responses.length);
        java.util.Arrays.sort(responses);
        if (responses.length == 1) {
            return responses[0];
        } else {
            return responses[responses.length - 1] - responses[responses.length - 2];
        }
    }

    /**
     * Spread of one output at point i across all models, max minus min: models giving 0.2, 0.9 and
     * 0.5 yield 0.7. The responses array is indexed by model, then point, then output.
     */
    public static double evaluateSimilarity(double[][][] responses, int i, int output) {
        double[] res = new double[responses.length];
        //each individual model (class)
        for (int j = 0; j < res.length; j++) {
            res[j] = responses[j][i][output];
        }
        java.util.Arrays.sort(res);
        return res[res.length - 1] - res[0];
    }

    /**
     * Ignores the chromosome and always returns the models given at construction.
     */
    protected ModelSource[] getSource(Chromosome chromosome) {
        return models;
    }

    protected ScatterplotVisualization getVisualization(Chromosome c) {
        // The phenotype must be a ScatterplotVisualization or the cast throws; the shared
        // precision is written into it before it is returned.
        ScatterplotVisualization res = (ScatterplotVisualization) c.getPhenotype();
        res.setOutputPrecision(MODEL_OUTPUT_PRECISION);
        return res;
    }

    /**
     * Creates model inputs as a grid of (MODEL_OUTPUT_PRECISION + 1)^n points
     * inside the chromosome's bounds for the attributes in its indices.
     *
     * @param c
     * @return
     */
    public double[][] getModelInputs(ScatterplotChromosomeBase c) {
        // The others array supplies values for all attributes; only the columns named in indices
        // are overwritten, so every row keeps the same values elsewhere.
        double[] base = c.getOthers();
        int[] indices = c.getIndices();
        double[] starts = c.getStartsDenormalized();
        double[] lengths = c.getAxesLengthsDenormalized();
        double[] steps = new double[lengths.length];
        for (int i = 0; i < steps.length; i++) {
            // P intervals per axis: a start of 0, a length of 1 and P = 20 give a step of 0.05.
            steps[i] = (lengths[i]) / (MODEL_OUTPUT_PRECISION);
        }

        // One row per grid point, (P+1)^n rows for n plotted axes, which is 441 rows for two axes
        // with P = 20.
        double[][] res = new double[(int) Math.pow(MODEL_OUTPUT_PRECISION + 1, indices.length)][base.length];

        //first point: base values with shifted starts
        System.arraycopy(base, 0, res[0], 0, base.length);

        for (int i = 0; i < indices.length; i++) {
            // Samples sit half a step below each grid line: with the step above, the axis values
            // run -0.025, 0.025, ..., 0.975.
            res[0][indices[i]] = starts[i] - 0.5 * steps[i];
        }

        // Current grid position per axis; it works like an odometer with axis 0 as the fastest
        // digit.
        int[] multiples = new int[indices.length];

        // Each row copies its predecessor and then advances: axis 0 moves one step, and when it
        // would reach P+1 it resets to its first value and carries to the next axis.
        // evaluateSlope's stride arithmetic relies on this order.
        for (int i = 1; i < res.length; i++) {
            //copy from previous
            System.arraycopy(res[i - 1], 0, res[i], 0, res[i - 1].length);
            //change indices
            for (int j = 0; j < multiples.length; j++) {
                multiples[j] += 1;
                if (multiples[j] < (MODEL_OUTPUT_PRECISION + 1)) {
                    res[i][indices[j]] = starts[j] + (multiples[j] - 0.5) * steps[j];
                    break;
                } else {
                    multiples[j] = 0;
                    res[i][indices[j]] = starts[j] - 0.5 * steps[j];
                    //already increased (multiples[j]+=1;)
                }
            }
        }

        ReversibleTransformation t = c.getTransformation();
        // Without a transformation the grid is returned as built; otherwise it is mapped back
        // through transformBackwards before the models see it.
        if (t == null) {
            return res;
        } else {
            return t.transformBackwards(res);
        }

    }

    public double[][][] getModelOutputs(ScatterplotChromosomeBase c, ModelSource[] models) {
        int modelCnt = models.length;
        double[][][] modelOutputs = new double[modelCnt][][];
        // The grid is built once and shared by all models, so row k of every model's output
        // answers the same input point.
        double[][] modelInputs = getModelInputs(c);
        for (int i = 0; i < modelCnt; i++) {
            modelOutputs[i] = models[i].getModelResponses(modelInputs);
        }
        return modelOutputs;
    }
}
