/*
 * A distance-measurable chromosome that subclasses complete by reporting the length of each
 * plotted axis.
 */
package org.norrerix.visualizations.evolution.scatterplot;

import org.norrerix.visualizations.evolution.DistanceMeasurableChromosomeBase;

public abstract class ScatterplotChromosome extends DistanceMeasurableChromosomeBase {
	
	public abstract double[] getAxesLengths();

}
