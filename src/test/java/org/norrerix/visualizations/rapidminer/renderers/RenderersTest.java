/*
 * Checks the Swing components built by the two renderers. The scatterplot renderer turns a
 * scatterplot source adapter into a panel of two components and answers any other object with a
 * label. The multiple renderer gives one card and one thumbnail per visualization. The adapter
 * helper pairs a 2-NN model with the five-row line example set it was trained on.
 */
package org.norrerix.visualizations.rapidminer.renderers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.rapidminer.MultipleVisualizationContainer;
import org.norrerix.visualizations.rapidminer.operators.ModelAnalysisOperatorTest;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerScatterplotSourceObjectAdapter;
import org.norrerix.visualizations.scatter.SimpleControlledScatterplotVisualization;

import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.learner.PredictionModel;
import com.rapidminer.operator.learner.lazy.KNNModel;

public class RenderersTest {

	static RapidMinerScatterplotSourceObjectAdapter adapter() {
		ExampleSet set = ModelAnalysisOperatorTest.line();
		return new RapidMinerScatterplotSourceObjectAdapter(new PredictionModel[] { new KNNModel(set, 2) }, new ExampleSet[] { set });
	}

	@Test
	public void scatterplotRendererShowsVisualizationAndControls() {
		ScatterplotVisualizationRenderer renderer = new ScatterplotVisualizationRenderer();
		Component component = renderer.getVisualizationComponent(adapter(), null);
		assertEquals(2, ((JPanel) component).getComponentCount());
		// An object that is not an adapter yields a JLabel instead of the panel.
		assertTrue(renderer.getVisualizationComponent("foreign", null) instanceof JLabel);
	}

	@Test
	public void multipleRendererShowsOneThumbnailEach() throws Exception {
		Visualization<?>[] visualizations = { new SimpleControlledScatterplotVisualization(adapter().getScatterplotSource()),
				new SimpleControlledScatterplotVisualization(adapter().getScatterplotSource()) };
		MultipleVisualizationPanel panel = (MultipleVisualizationPanel) new MultipleVisualizationRenderer()
				.getVisualizationComponent(new MultipleVisualizationContainer(visualizations), null);
		// the panel adds cards and thumbnails on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		// The empty task queued with invokeAndWait runs only after the work the panel queued
		// earlier on the event thread, so both counts are final here.
		assertEquals(2, panel.toolPanel.getComponentCount());
		assertEquals(2, panel.mainPanel.getComponentCount());
	}
}
