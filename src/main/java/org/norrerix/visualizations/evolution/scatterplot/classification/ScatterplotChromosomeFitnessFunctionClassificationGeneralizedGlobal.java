/*
 * Aggregates the generalized classification fitness globally rather than per point. Instead of
 * weighting each grid point's slope by that point's confidence, getFitness sums slope over all
 * points and outputs and confidence over all points separately, then multiplies both by size. Grid
 * building, size, slope and confidence all come from the parent's methods and its static
 * MODEL_OUTPUT_PRECISION.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.math.Arrays;
import org.jfree.data.Range;

public class ScatterplotChromosomeFitnessFunctionClassificationGeneralizedGlobal extends ScatterplotChromosomeFitnessFunctionClassificationGeneralized 
implements FitnessFunction 
{

    public ScatterplotChromosomeFitnessFunctionClassificationGeneralizedGlobal(ModelSource[] models, DataSource data) 
    {
        super(models, data);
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
        // After the fields are filled, the shared FitnessTools instance is adjusted with the data
        // and models, before any getFitness call.
        fitnessTools.adjustFitness(data, models);
    }

    @Override
    public double getFitness(Chromosome chromosome) {
        if (!(chromosome instanceof ScatterplotChromosomeBase)) {
            return Double.NaN;
        }
        ScatterplotChromosomeBase c = (ScatterplotChromosomeBase) chromosome;

        double[][][] responses = getModelOutputs(c, models);
        double[][] geomAvgResponses = FitnessTools.getGeomAvgResponses(responses);

        double slope = 0;
        double conf = 0;
        double size = evaluateSize(c.getAxesLengths());
        for (int i = 1; i < geomAvgResponses.length; i++) 
        {
            for (int j = 0; j < geomAvgResponses[i].length; j++) 
            {
                slope += evaluateSlope(c, geomAvgResponses, i, j, size);
            }
            conf += evaluateConf(c, geomAvgResponses, i);
        }
        // No averaging is applied, so the score grows with the number of grid points and outputs,
        // and a negative slope sum makes the whole fitness negative. For size 0.5, conf 2 and
        // slope 3 the result is 3.
        return size * conf * slope;
    }
    
}
