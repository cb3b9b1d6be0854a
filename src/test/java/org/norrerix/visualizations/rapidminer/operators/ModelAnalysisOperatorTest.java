/*
 * Feeds the model analysis operator KNN models and example sets through its "inputs" ports,
 * numbered from 1, and checks the single scatterplot source it delivers on its "visualization"
 * port. Models become model sources named "k-NN", and example sets become data sources. All inputs
 * are kept as further reportables, models first. Input that is neither a model nor an example set
 * must raise an OperatorException. The line example set built here is shared with other tests.
 */
package org.norrerix.visualizations.rapidminer.operators;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.norrerix.visualizations.Visualization;
import org.norrerix.visualizations.rapidminer.MultipleVisualizationContainer;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerScatterplotSourceObjectAdapter;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.example.table.DoubleArrayDataRow;
import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.learner.lazy.KNNModel;
import com.rapidminer.tools.Ontology;

public class ModelAnalysisOperatorTest {

	/** x and a numerical label y = 2x. */
	public static ExampleSet line() {
		// Five rows x = 0..4 with y = 2x, so row 3 is (3, 6) and the largest label is 8.
		List<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(AttributeFactory.createAttribute("x", Ontology.NUMERICAL));
		Attribute label = AttributeFactory.createAttribute("y", Ontology.NUMERICAL);
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (int i = 0; i < 5; i++)
			table.addDataRow(new DoubleArrayDataRow(new double[] { i, 2 * i }));
		return table.createExampleSet(label);
	}

	static RapidMinerScatterplotSourceObjectAdapter analyse(IOObject... inputs) throws OperatorException {
		ModelAnalysisOperator operator = new ModelAnalysisOperator(null);
		for (int i = 0; i < inputs.length; i++)
			operator.getInputPorts().getPortByName("inputs " + (i + 1)).receive(inputs[i]);
		operator.doWork();
		return operator.getOutputPorts().getPortByName("visualization").getData(RapidMinerScatterplotSourceObjectAdapter.class);
	}

	@Test
	public void deliversModelsAndDataAsOneSource() throws OperatorException {
		ExampleSet set = line();
		KNNModel one = new KNNModel(set, 1), three = new KNNModel(set, 3);
		RapidMinerScatterplotSourceObjectAdapter adapter = analyse(one, set, three);

		ScatterplotSource source = adapter.getScatterplotSource();
		assertEquals(2, source.getModelSourceCount());
		assertEquals("1-NN", source.getModelSource(0).getName());
		assertEquals("3-NN", source.getModelSource(1).getName());
		// the prediction of 3-NN: the mean label of x = 4, 3, 2
		assertArrayEquals(new double[] { 6 }, source.getModelSource(1).getModelResponses(new double[][] { { 10 } })[0], 1e-9);
		assertEquals(1, source.getDataSourceCount());
		// Row 3 of the data source keeps the example set's row: input 3 and output 6.
		assertArrayEquals(new double[] { 3 }, source.getDataSource(0).getInputDataVectors()[3], 0);
		assertArrayEquals(new double[] { 6 }, source.getDataSource(0).getOutputDataVectors()[3], 0);
		assertEquals("y", source.getMetadata().getOutputAttributeInfo().get(0).getName());
		// The models come before the example set among the reportables, even though the set was
		// passed between them.
		assertEquals(Arrays.asList(one, three, set), adapter.getOtherReportables());
	}

	@Test
	public void modelsAloneGiveASourceOfTheirTrainingAttributes() throws OperatorException {
		// With no example set, the source still takes its attribute layout from the model's
		// training data, but lists no data source.
		ScatterplotSource source = analyse(new KNNModel(line(), 1)).getScatterplotSource();
		assertEquals(1, source.getModelSourceCount());
		assertEquals(0, source.getDataSourceCount());
		// 1-NN at 2.2 picks the nearest training row, x = 2, whose label is 4.
		assertArrayEquals(new double[] { 4 }, source.getModelSource(0).getModelResponses(new double[][] { { 2.2 } })[0], 1e-9);
	}

	@Test(expected = OperatorException.class)
	public void otherInputFails() throws OperatorException {
		ExampleSet set = line();
		// A visualization container is neither a model nor an example set, so the run must fail.
		analyse(set, new MultipleVisualizationContainer(new Visualization<?>[0]));
	}
}
