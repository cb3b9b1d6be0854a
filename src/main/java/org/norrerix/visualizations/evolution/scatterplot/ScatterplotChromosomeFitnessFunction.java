/*
 * Exposes the generalised scatterplot fitness under this name and adds nothing to it: both
 * constructors hand their arguments unchanged to the superclass.
 */
package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.evolution.scatterplot.alternative.ScatterplotChromosomeFitnessFunctionGeneralized;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * The generalised scatterplot fitness under its base name.
 */
public class ScatterplotChromosomeFitnessFunction extends ScatterplotChromosomeFitnessFunctionGeneralized {

	public ScatterplotChromosomeFitnessFunction(ModelSource[] models, DataSource data) {
		super(models, data);
	}

	/**
	 * The classification flag reaches the superclass as given, while the two-argument form leaves
	 * that choice to the superclass.
	 */
	public ScatterplotChromosomeFitnessFunction(ModelSource[] models, DataSource data, boolean classification) {
		super(models, data, classification);
	}

}
