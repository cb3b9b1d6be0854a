package org.norrerix.visualizations.evolution.scatterplot.alternative;

import java.util.Collections;
import java.util.List;

import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.scatter.sources.DataSource;

/**
 * A single evolution whose axis attributes are genes too, mixing all assignments.
 */
public class VisualizationEvolutionSingleRun extends VisualizationEvolution {

	@Override
	protected List<int[]> getAxesAssignments(DataSource data, boolean singleInput) {
		return Collections.singletonList((int[]) null);
	}

}
