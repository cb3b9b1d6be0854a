/*
 * Declares an iterator over arrays of model sources that can be restarted with reset().
 */
package org.norrerix.visualizations.evolution.scatterplot.modelling;

import java.util.Iterator;

import org.norrerix.visualizations.scatter.sources.ModelSource;

/**
 * Iterates over sets of models.
 */
public interface ModelSourceIterator extends Iterator<ModelSource[]>{
	public void reset();
}
