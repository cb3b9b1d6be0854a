/*
 * Computes the multiplying classification fitness scaled by the mean top-two margin and by the
 * region's size. The score is nonzero only if every output term, the class margin and the size are
 * all nonzero.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

public class SaidlFitnessGeneralizedClassificationMultiplyOutputsConf extends SaidlFitnessGeneralizedClassificationMultiplyOutputs {

    public SaidlFitnessGeneralizedClassificationMultiplyOutputsConf(ModelSource[] model, DataSource data) {
        super(model, data);
    }

    @Override
    protected double getFitness(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) 
    {
          
        double length = 1;
        for (int i=0;i<lengths.length;i++){
            length*=lengths[i];
        }
        // Geometric mean of the lengths; an empty array gives NaN through Math.pow.
        length = Math.pow(length, 1.0/lengths.length);
        double[][][] responses = getResponses(indices, starts, lengths, others, t);
        double[][] avgResponses = FitnessTools.getGeomAvgResponses(responses);
        double res = 1.0;
        for (int i=0;i<yr.length;i++){
            res*=getYSize(responses, avgResponses, i, indices.length)*getSimilarityC(responses, avgResponses, i);
        }
        // A product of 0.24, a margin of 0.35 and a length of 0.5 give 0.042.
        return res*evaluateConf(avgResponses)*length;
    }
    
}
