package org.norrerix.visualizations.rapidminer.scatter;

import static org.junit.Assert.assertArrayEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.example.table.DoubleArrayDataRow;
import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.operator.learner.lazy.KNNModel;
import com.rapidminer.tools.Ontology;

public class RapidMinerModelSourceTest {

	/** One input; the class is "low" below 5, "high" from 5 on; classes are mapped in the order of the rows. */
	static ExampleSet classes(double... xs) {
		List<Attribute> attributes = new ArrayList<Attribute>();
		attributes.add(AttributeFactory.createAttribute("x", Ontology.NUMERICAL));
		Attribute label = AttributeFactory.createAttribute("class", Ontology.NOMINAL);
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (double x : xs)
			table.addDataRow(new DoubleArrayDataRow(new double[] { x, label.getMapping().mapString(x < 5 ? "low" : "high") }));
		return table.createExampleSet(label);
	}

	@Test
	public void modelAndDataAgreeOnClassOrder() {
		// the model learns "low" as class 0, the data maps "high" first
		KNNModel model = new KNNModel(classes(1, 2, 8, 9), 1);
		ExampleSet data = classes(9, 1);

		double[][] outputs = new RapidMinerDataSource(data).getOutputDataVectors();
		double[][] inputs = new RapidMinerDataSource(data).getInputDataVectors();
		double[][] responses = new RapidMinerModelSource(model, data).getModelResponses(inputs);
		assertArrayEquals(new double[] { 1, 0 }, outputs[0], 0);
		assertArrayEquals(outputs[0], responses[0], 0);
		assertArrayEquals(outputs[1], responses[1], 0);
		// alone, the model keeps the order of its training set
		assertArrayEquals(new double[] { 0, 1 }, new RapidMinerModelSource(model).getModelResponses(inputs)[0], 0);
	}
}
