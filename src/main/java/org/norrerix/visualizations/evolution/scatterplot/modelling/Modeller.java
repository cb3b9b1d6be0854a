package org.norrerix.visualizations.evolution.scatterplot.modelling;

import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Generates a set of models, given set of data.
 */
public interface Modeller {
	/**
	 * Builds models for the given data; the array length depends on the implementation.
	 */
	public ModelSource[] getModels(DataSource data);
}
