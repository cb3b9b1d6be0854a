/*
 * Computes the multiplying classification fitness, but leaves zero terms out of the product and
 * divides the product by how many there were.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * If the class similarity is 0, it wont be taken in account
 */
public class SaidlFitnessGeneralizedClassificationMultiplyOutputs2 extends SaidlFitnessGeneralizedClassificationMultiplyOutputs {

    public SaidlFitnessGeneralizedClassificationMultiplyOutputs2(ModelSource[] model, DataSource data) {
        super(model, data);
    }

    @Override
    protected double getFitness(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) {
        double length = 1;
        for (int i=0;i<lengths.length;i++){
            length*=lengths[i];
        }
        length = Math.pow(length, 1.0/lengths.length);
        double[][][] responses = getResponses(indices, starts, lengths, others, t);
        double[][] avgResponses = FitnessTools.getGeomAvgResponses(responses);
        double res = 1;
        double q = 0;
        for (int i = 0; i < yr.length; i++) {
            double tmp = getYSize(responses, avgResponses, i, indices.length) * getSimilarityC(responses, avgResponses, i);
            
            // The comparison is exact: only a term of exactly 0 is skipped and counted in q, while
            // tiny nonzero terms still multiply in.
            if (tmp != 0) {
                res *= tmp; 
            } else {
                q++;
            }
        }
        // Terms 0.5, 0 and 0.4 give 0.2 / 1 = 0.2; terms 0.5, 0 and 0 give 0.5 / 2 = 0.25; if
        // every term is 0 the result is 1 / q, such as 1/3 for three terms.
        if (q > 0) {
            // make compensations for surfaces with 0 class spread (similarity)
            res /= q;
        }
        return res;
    }


    
}
