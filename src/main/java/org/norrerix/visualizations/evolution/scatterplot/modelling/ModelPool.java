/*
 * Builds a new list of model configuration templates on each call: one default instance of each
 * class in the static templates array, in array order, then three polynomial configurations with
 * maximum degrees 2, 5 and 10. A class that fails reflective instantiation is skipped after its
 * stack trace is printed, so the list holds at most thirteen entries.
 */
package org.norrerix.visualizations.evolution.scatterplot.modelling;

import configuration.CfgTemplate;
import configuration.models.single.DecisionTreeModelConfig;
import configuration.models.single.ExpModelConfig;
import configuration.models.single.GaussianMultiModelConfig;
import configuration.models.single.KNNModelConfig;
import configuration.models.single.LocalPolynomialModelConfig;
import configuration.models.single.NeuralNetModelConfig;
import configuration.models.single.PolynomialModelConfig;
import configuration.models.single.RBFModelConfig;
import configuration.models.single.SVMModelConfig;
import configuration.models.single.SigmoidModelConfig;
import configuration.models.single.SineModelConfig;

import java.util.LinkedList;
import java.util.List;

public class ModelPool {
	public static List<CfgTemplate> getTemplates() {
		List<CfgTemplate> res = new LinkedList<>();
		for (Class<CfgTemplate> cls : templates) {
			try {
				res.add(cls.newInstance());
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}  
		}
		// PolynomialModelConfig is not in the templates array, so it appears only here, once per
		// listed degree.
		for (int degree : new int[]{2,5,10}) {
			PolynomialModelConfig cfg = new PolynomialModelConfig();
			cfg.setMaxDegree(degree);
			res.add(cfg);
		}
		return res;
	}

	/**
	 * A generic array cannot be created directly, so a raw Class array is assigned to the
	 * Class<CfgTemplate>[] type.
	 */
	@SuppressWarnings("unchecked")
	static Class<CfgTemplate>[] templates = new Class[]{
		DecisionTreeModelConfig.class,
		ExpModelConfig.class,
		GaussianMultiModelConfig.class,
		KNNModelConfig.class,
		LocalPolynomialModelConfig.class,
		NeuralNetModelConfig.class,
		RBFModelConfig.class,
		SigmoidModelConfig.class,
		SineModelConfig.class,
		SVMModelConfig.class		
	};
}
