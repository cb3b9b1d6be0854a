/*
 * Wraps an array of visualizations as a RapidMiner result object, so that an operator can deliver
 * several evolved plots through one output port; the array is kept and returned as given.
 */
package org.norrerix.visualizations.rapidminer;

import com.rapidminer.operator.ResultObjectAdapter;

import org.norrerix.visualizations.Visualization;

/**
 * Container class used in evolution, to return visualizations for display.
 *
 */
public class MultipleVisualizationContainer extends ResultObjectAdapter {
	private static final long serialVersionUID = -7767098958741908248L;
	private Visualization<?>[] visualizations;
    
    public MultipleVisualizationContainer(Visualization<?>[] visualizations) {
        this.visualizations = visualizations;
    }

    public Visualization<?>[] getVisualizations() {
    	return visualizations;
    }
}
