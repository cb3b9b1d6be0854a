/*
 * Scores a region only by how clearly the top output leads the runner-up. getFitness merges the
 * model responses with FitnessTools and returns the inherited evaluateConf mean margin, without
 * getYSize or getSimilarityC.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

public class SaidlFitnessGeneralizedClassificationConfOnly extends SaidlFitnessGeneralizedClassification
{

    public SaidlFitnessGeneralizedClassificationConfOnly(ModelSource[] model, DataSource data) {
        super(model, data);
    }

    @Override
    protected double getFitness(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) 
    {
        double[][][] responses = getResponses(indices, starts, lengths, others, t);
        double[][] avgResponses = FitnessTools.getGeomAvgResponses(responses);
        // For example, rows {0.1, 0.7, 0.2} and {0.4, 0.6} score (0.5 + 0.2) / 2 = 0.35.
        return evaluateConf(avgResponses);
    }
 
    
}
