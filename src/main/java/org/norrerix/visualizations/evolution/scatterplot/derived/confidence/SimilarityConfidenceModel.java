/*
 * Scores each output by the local similarity of all model responses, optionally after normalizing
 * each output column.
 */
package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

import org.norrerix.visualizations.evolution.scatterplot.FitnessTools;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class SimilarityConfidenceModel extends ConfidenceModelBase {

	protected FitnessTools fitnessTools = new FitnessTools();

	public SimilarityConfidenceModel(ModelSource[] models, DataSource data) {
		fitnessTools.adjustFitness(data, models);
	}

	@Override
	public double[] getConfidenceDenormalized(double[][] doutputs) {
		double[][] outputs;
		// When prenormalizers are set, the one for output j is applied to column j of every model
		// row; the input is indexed [model][output] and must be non-empty.
		if (prenormalizers != null) {
			outputs = new double[doutputs.length][doutputs[0].length];
			for (int i = 0; i < outputs.length; i++) {
				for (int j = 0; j < outputs[i].length; j++) {
					outputs[i][j] = prenormalizers[j].normalize(doutputs[i][j]);
				}
			}
		} else {
			outputs = doutputs;
		}
		double[] res = new double[outputs[0].length];
		double[] values = new double[outputs.length];
		for (int i = 0; i < outputs[0].length; i++) {
			for (int j = 0; j < values.length; j++) {
				values[j] = outputs[j][i];
			}
			// The similarity of one column across the models is clamped into 0..1.
			res[i] = fitnessTools.evaluateLocalSimilarityNormalized(values);
			res[i] = Math.min(1, Math.max(0, res[i])); //cropping
		}
		return res;
	}

}
