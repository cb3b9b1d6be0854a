// Stand-in for the FAKE GAME classifier learner (not served by any registry): only what the project uses.
package configuration.classifiers.single;

import java.util.List;

import configuration.CfgTemplate;
import configuration.models.single.PolynomialModel;
import configuration.models.single.PolynomialModelConfig;

/**
 * Classifier with one model for each class, each fitted to the 0/1 membership of its class.
 * Only polynomial base models can be learned here.
 */
public class ClassifierModel {
	protected ClassifierModelConfig cfg;
	protected PolynomialModel[] models;

	public ClassifierModel(ClassifierModelConfig cfg) {
		this.cfg = cfg;
	}

	/**
	 * @param outputs one column per class, 1 for the class of the row, else 0
	 */
	public void learn(double[][] inputs, double[][] outputs) {
		List<CfgTemplate> base = cfg.getBaseModelCfgs();
		models = new PolynomialModel[outputs[0].length];
		double[] target = new double[outputs.length];
		for (int c = 0; c < models.length; c++) {
			CfgTemplate b = base.get(c % base.size());
			if (!(b instanceof PolynomialModelConfig))
				throw new IllegalArgumentException("No learner for the base model " + b.getClass().getSimpleName() + " in the stand-in.");
			for (int i = 0; i < target.length; i++)
				target[i] = outputs[i][c];
			models[c] = new PolynomialModel((PolynomialModelConfig) b);
			models[c].learn(inputs, target);
		}
	}

	/**
	 * The class models' outputs clipped to [0,1] and normalised to sum 1 (uniform if all are 0).
	 */
	public double[] getOutputProbabilities(double[] input) {
		double[] p = new double[models.length];
		double sum = 0;
		for (int c = 0; c < p.length; c++) {
			p[c] = Math.min(1, Math.max(0, models[c].getOutput(input)));
			sum += p[c];
		}
		for (int c = 0; c < p.length; c++)
			p[c] = sum == 0 ? 1.0 / p.length : p[c] / sum;
		return p;
	}
}
