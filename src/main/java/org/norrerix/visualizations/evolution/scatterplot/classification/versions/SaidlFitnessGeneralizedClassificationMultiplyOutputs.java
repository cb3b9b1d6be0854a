/*
 * Computes a classification fitness on top of SaidlFitnessLogGeneralized that multiplies
 * per-output scores rather than averaging them. Each index of yr contributes getYSize times the
 * between-model agreement from getSimilarityC, and all these terms are multiplied together. The
 * class carries its own evaluateConf and getSimilarityC, which its subclasses reuse, and a
 * createLog that reports the chromosome, its score and the plotted axes read back from its
 * visualization.
 */
package org.norrerix.visualizations.evolution.scatterplot.classification.versions;

import java.util.Arrays;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosome;
import org.norrerix.visualizations.evolution.scatterplot.regre.versions.SaidlFitnessLogGeneralized;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

public class SaidlFitnessGeneralizedClassificationMultiplyOutputs extends SaidlFitnessLogGeneralized 
{

    public SaidlFitnessGeneralizedClassificationMultiplyOutputs(ModelSource[] model, DataSource data) {
        super(model, data);
    }

    @Override
    protected double getFitness(int[] indices, double[] starts, double[] lengths, double[] others, ReversibleTransformation t) 
    {
          
        double length = 1;
        for (int i=0;i<lengths.length;i++){
            length*=lengths[i];
        }
        length = Math.pow(length, 1.0/lengths.length);
        double[][][] responses = getResponses(indices, starts, lengths, others, t);
        double[][] avgResponses = FitnessTools.getGeomAvgResponses(responses);

        // Starting from 1, any single zero term zeroes the whole fitness. Terms of 0.4 and 0.6
        // give 0.24 where an average would give 0.5, and two negative terms multiply to a positive
        // score.
        double res = 1;
        for (int i=0;i<yr.length;i++){
            res*=getYSize(responses, avgResponses, i, indices.length)*getSimilarityC(responses, avgResponses, i);
        }

        return res;

    }
    
    /**
     * Mean top-two margin over grid points: rows {0.1, 0.7, 0.2} and {0.4, 0.6} give 0.35. Sorting
     * works on a copy, so avgResponses keeps its order.
     */
    public static double evaluateConf(double[][] avgResponses) {
        double res = 0;
        for (int i = 0; i < avgResponses.length; i++) {
            double[] responses = new double[avgResponses[i].length];
            System.arraycopy(avgResponses[i], 0, responses, 0, responses.length);
            Arrays.sort(responses);
            if (responses.length == 1) {
                res += responses[0];
            } else {
                res += responses[responses.length - 1] - responses[responses.length - 2];
            }
        }
        return res / avgResponses.length;
    }
    
    /**
     * 1 minus the mean spread between models of the given output, divided by yr[output]. For
     * example, a spread of 0.2 with yr[output] = 1 gives 0.8.
     */
    protected double getSimilarityC(double[][][] responses, double[][] avgResponses, int output) {
        // Overwritten for each point; avgResponses only sets how many points are visited.
        double[] values = new double[responses.length];
        double p = 0;
        for (int i = 0; i < avgResponses.length; i++) {
            for (int j = 0; j < responses.length; j++) {
                values[j] = responses[j][i][output];
            }
            Arrays.sort(values);
            // A spread above yr[output] makes the result negative: 1.5 with yr[output] = 1 gives
            // -0.5.
            p += (values[values.length - 1] - values[0]) / yr[output];
        }
        return 1 - p / avgResponses.length;
    }
    
    
    @Override
    public String createLog(ScatterplotChromosome c) {
        StringBuilder sb = new StringBuilder();
        sb.append("----------\n");
        sb.append(this.getClass().getName());
        sb.append("\nfor: ").append(c);
        sb.append("\n\n");
        sb.append("result: ").append(getFitness(c));
        try {
            ScatterplotVisualization vis = (ScatterplotVisualization) c.getPhenotype();
            // Logging overwrites the phenotype's output precision.
            vis.setOutputPrecision(OUTPUT_PRECISION);
            int xIndex = vis.getxAxisAttributeIndex();
            int yIndex = vis.getyAxisAttributeIndex();

            double xLower = vis.getxAxisRangeLower();
            double yLower = vis.getyAxisRangeLower();
            
            
            int[] indices = new int[]{xIndex};
            double[] lengths = new double[]{
                (vis.getxAxisRangeUpper() - xLower) / xr[xIndex],};
            double[] starts = new double[]{(xLower - xl[xIndex]) / xr[xIndex]};
            // A y index of -1 leaves a single-axis description.
            if (yIndex != -1) {
                indices = new int[]{indices[0], yIndex};
                lengths = new double[]{lengths[0], (vis.getyAxisRangeUpper() - vis.getyAxisRangeLower())
                    / xr[yIndex]};
                starts = new double[]{starts[0], (yLower - xl[yIndex]) / xr[yIndex]};
            }
                
            double length = 1;
            for (int i=0;i<lengths.length;i++){
                length*=lengths[i];
            }
            length = Math.pow(length, 1.0/lengths.length);    
            sb.append("\nsize: ").append(length).append("\n");

            double res = 0;
            for (int i = 0; i < yr.length; i++) {
            }
            res /= yr.length;
            sb.append("\n... ").append(res);

        } catch (Exception ex) {
            sb.append("\nException: ").append(ex.toString());
        }
        sb.append("\n");
        return sb.toString();
    }
}
