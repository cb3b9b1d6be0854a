/*
 * Runs the scatterplot evolution operator on a small in-memory example set, once with a numerical
 * label and once with a nominal one, and checks the visualizations it delivers. The data goes in
 * through the operator's "data" input port. The custom settings are 10 generations, a population
 * of 10 and 3 visualizations. The run starts with doWork, and the results are read back from the
 * "visualizations" output port. Calling doWork with nothing on the data port must end in a
 * UserError.
 */
package org.norrerix.visualizations.rapidminer.evolution;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.rapidminer.MultipleVisualizationContainer;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.example.table.DoubleArrayDataRow;
import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.UserError;
import com.rapidminer.tools.Ontology;

public class EvolveScatterplotOperatorTest {

	/**
	 * Evolves scatterplots of 30 rows of two inputs, with no models connected, and checks the delivered
	 * visualizations' count and axes.
	 */
	private void evolve(boolean classes, int lowestY) throws OperatorException {
		List<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(AttributeFactory.createAttribute("a", Ontology.NUMERICAL));
		attributes.add(AttributeFactory.createAttribute("b", Ontology.NUMERICAL));
		Attribute label = AttributeFactory.createAttribute("label", classes ? Ontology.NOMINAL : Ontology.NUMERICAL);
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (int i = 0; i < 30; i++) {
			// a cycles through 0..5 and b through 0..4, so the 30 rows hold each (a, b) pair once.
			double a = i % 6, b = i / 6;
			// The regression label is a² - b; the class label maps a = 0, 1 to low, 2, 3 to mid
			// and 4, 5 to high, stored as the index of the mapped string.
			double y = classes ? label.getMapping().mapString(a < 2 ? "low" : a < 4 ? "mid" : "high") : a * a - b;
			table.addDataRow(new DoubleArrayDataRow(new double[] { a, b, y }));
		}
		EvolveScatterplotOperator operator = new EvolveScatterplotOperator(null);
		operator.getInputPorts().getPortByName("data").receive(table.createExampleSet(label));
		operator.setParameter(EvolveScatterplotOperator.CUSTOM_SETTING, "true");
		operator.setParameter(EvolveScatterplotOperator.GENERATIONS, "10");
		operator.setParameter(EvolveScatterplotOperator.POPULATION_SIZE, "10");
		operator.setParameter(EvolveScatterplotOperator.VISUALIZATION_COUNT, "3");
		operator.doWork();

		Visualization<?>[] results = operator.getOutputPorts().getPortByName("visualizations")
				.getData(MultipleVisualizationContainer.class).getVisualizations();
		// At least one visualization and no more than the requested count of 3.
		assertTrue(results.length >= 1 && results.length <= 3);
		for (Visualization<?> v : results) {
			ScatterplotVisualization s = (ScatterplotVisualization) v;
			assertTrue(s.getxAxisAttributeIndex() >= 0 && s.getxAxisAttributeIndex() < 2);
			// lowestY is -1 for regression, where index -1 puts the output on the y axis, and 0
			// for classes, where both axes must be inputs; in both cases x and y must differ.
			assertTrue(s.getyAxisAttributeIndex() >= lowestY && s.getyAxisAttributeIndex() < 2);
			assertTrue(s.getxAxisAttributeIndex() != s.getyAxisAttributeIndex());
		}
	}

	@Test
	public void evolvesRegressionScatterplotsWithTheOutputOnY() throws OperatorException {
		evolve(false, -1);
	}

	@Test
	public void evolvesClassificationScatterplotsOfTwoInputs() throws OperatorException {
		evolve(true, 0);
	}

	@Test(expected = UserError.class)
	public void missingDataStopsTheRun() throws OperatorException {
		new EvolveScatterplotOperator(null).doWork();
	}

}
