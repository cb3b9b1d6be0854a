package org.norrerix.visualizations;

/**
 * Applies default settings to a visualization.
 */
public interface VisualizationInitializer<V> {

	public V initialize(V orig);

}
