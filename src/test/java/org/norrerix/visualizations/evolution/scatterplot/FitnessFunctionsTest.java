/*
 * Checks that six classification fitness functions give a positive, finite fitness for a one-index
 * chromosome over input 0. Each is built on three formula classifiers and data labelled by the
 * first of them. The check is repeated with the first two class outputs swapped in every model and
 * in the data, and the two fitness values must match. The shared ROWS come from Sources.unitRows,
 * so every input spans exactly [0, 1].
 */
package org.norrerix.visualizations.evolution.scatterplot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.classification.ScatterplotChromosomeFitnessFunctionClassificationEnthropy;
import org.norrerix.visualizations.evolution.scatterplot.classification.ScatterplotChromosomeFitnessFunctionClassificationEnthropyVariants;
import org.norrerix.visualizations.evolution.scatterplot.classification.versions.SaidlFitnessGeneralizedClassification;
import org.norrerix.visualizations.evolution.scatterplot.classification.versions.SaidlFitnessGeneralizedClassificationMultiplyOutputs;
import org.norrerix.visualizations.evolution.scatterplot.regre.versions.SaidlFitnessLogGeneralized;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

public class FitnessFunctionsTest {

	static final double[][] ROWS = Sources.unitRows(20, 2, 5);

	/**
	 * The fitness functions of three classifiers that disagree most on one class, the first or,
	 * swapped, the second.
	 */
	static FitnessFunction[] functions(boolean swap) {
		// Model k scales the first class by 1 + 0.2k but the second only by 1 + 0.01k, so the
		// models disagree most on the first class. With swap set, they disagree most on the
		// second.
		ModelSource[] models = new ModelSource[3];
		for (int k = 0; k < models.length; k++) {
			final int model = k;
			models[k] = Sources.model(2, 3, x -> classes(x[0], model, swap));
		}
		// The targets use model 0's formula, so model 0 matches the data exactly.
		DataSource data = Sources.data(ROWS, x -> classes(x[0], 0, swap));
		return new FitnessFunction[] { new ScatterplotChromosomeFitnessFunctionClassificationEnthropy(models, data),
				new ScatterplotChromosomeFitnessFunctionClassificationEnthropyVariants(models, data),
				new org.norrerix.visualizations.evolution.scatterplot.classification.versions.enthr.ScatterplotChromosomeFitnessFunctionClassificationEnthropy(
						models, data),
				new SaidlFitnessLogGeneralized(models, data), new SaidlFitnessGeneralizedClassification(models, data),
				new SaidlFitnessGeneralizedClassificationMultiplyOutputs(models, data) };
	}

	static double[] classes(double x, int model, boolean swap) {
		// For x = 0 and model 2: d = 1.02, first = 1.4 · 1.05 = 1.47, second = 1.02 · 0.05 = 0.051
		// and third = 1.02 · 0.3 = 0.306. The outputs are not rescaled to sum to one.
		double d = 1 + 0.01 * model;
		double first = (1 + 0.2 * model) * ((1 - x) * (1 - x) + 0.05), second = d * (x * x + 0.05);
		return new double[] { swap ? second : first, swap ? first : second, d * (0.3 + 0.2 * x) };
	}

	@Test
	public void fitnessDoesNotDependOnTheOrderOfTheOutputs() {
		// The chromosome has a null fitness function because each fitness function is applied to
		// it directly; its bounds come from ROWS.
		ScatterplotChromosomeBase c = new ScatterplotChromosomeBase(null, new int[] { 0 }, new double[] { 0 }, new double[] { 1 },
				new double[] { 0.5, 0.5 }, true, new ScatterplotChromosomeBoundsHolder(ROWS));
		// Each call builds fresh models and data, so the two arrays share nothing but ROWS.
		FitnessFunction[] first = functions(false), second = functions(true);
		for (int i = 0; i < first.length; i++) {
			String name = first[i].getClass().getName();
			double f = first[i].getFitness(c);
			// positive also where the slope of the 1-D view is measured: along its one axis, whatever
			// the number of classes
			assertTrue(name + ": " + f, f > 0 && f < Double.POSITIVE_INFINITY);
			// The tolerance is relative to f, so it holds whatever the scale of a function's
			// fitness.
			assertEquals(name, f, second[i].getFitness(c), 1e-9 * f);
		}
	}

}
