// The start: does the RapidMiner 5 host's part for the plug-in on a CSV file, with the host stand-in (not part of the plug-in jar).
package example;

import java.awt.BorderLayout;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.norrerix.visualizations.rapidminer.VisualizationsPluginInit;
import org.norrerix.visualizations.rapidminer.evolution.EvolveScatterplotOperator;
import org.norrerix.visualizations.rapidminer.operators.ModelAnalysisOperator;
import org.norrerix.visualizations.rapidminer.renderers.MultipleVisualizationRenderer;
import org.norrerix.visualizations.rapidminer.renderers.ScatterplotVisualizationRenderer;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.ExampleSet;
import com.rapidminer.example.table.AttributeFactory;
import com.rapidminer.example.table.DoubleArrayDataRow;
import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.gui.renderer.AbstractRenderer;
import com.rapidminer.operator.IOContainer;
import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.learner.lazy.KNNModel;
import com.rapidminer.tools.Ontology;

/**
 * Usage: RunExample analyse|evolve file.csv. The CSV has a header row and the label in the last column (numbers:
 * regression, text: classes). "analyse" runs Model Analysis on the data and three k-NN models, "evolve" runs Evolve
 * Scatterplot with its defaults on the data alone; the result is shown with its renderer in a window.
 */
public class RunExample {

	public static void main(String[] args) throws Exception {
		VisualizationsPluginInit.initPlugin();
		ExampleSet data = read(args[1]);

		Operator operator;
		String output;
		AbstractRenderer renderer;
		if (args[0].equals("analyse")) {
			operator = new ModelAnalysisOperator(null);
			int port = 1;
			for (int k : new int[] { 1, 5, 15 })
				operator.getInputPorts().getPortByName("inputs " + port++).receive(new KNNModel(data, k));
			operator.getInputPorts().getPortByName("inputs " + port).receive(data);
			output = "visualization";
			renderer = new ScatterplotVisualizationRenderer();
		} else {
			operator = new EvolveScatterplotOperator(null);
			operator.getInputPorts().getPortByName("data").receive(data);
			output = "visualizations";
			renderer = new MultipleVisualizationRenderer();
		}
		operator.doWork();
		IOObject result = operator.getOutputPorts().getPortByName(output).getData(IOObject.class);

		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(renderer.getName() + ": " + args[1]);
			frame.add(renderer.getVisualizationComponent(result, new IOContainer()), BorderLayout.CENTER);
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(1100, 750);
			frame.setVisible(true);
		});
	}

	private static ExampleSet read(String file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(file)))
			if (!line.isBlank())
				rows.add(line.split(","));
		String[] names = rows.remove(0);
		int last = names.length - 1;
		boolean classes = false;
		for (String[] row : rows) {
			try {
				Double.parseDouble(row[last]);
			} catch (NumberFormatException e) {
				classes = true;
			}
		}

		List<Attribute> attributes = new ArrayList<Attribute>();
		for (int j = 0; j < last; j++)
			attributes.add(AttributeFactory.createAttribute(names[j].trim(), Ontology.NUMERICAL));
		Attribute label = AttributeFactory.createAttribute(names[last].trim(), classes ? Ontology.NOMINAL : Ontology.NUMERICAL);
		attributes.add(label);
		MemoryExampleTable table = new MemoryExampleTable(attributes);
		for (String[] row : rows) {
			double[] values = new double[names.length];
			for (int j = 0; j < last; j++)
				values[j] = Double.parseDouble(row[j]);
			values[last] = classes ? label.getMapping().mapString(row[last].trim()) : Double.parseDouble(row[last]);
			table.addDataRow(new DoubleArrayDataRow(values));
		}
		return table.createExampleSet(label);
	}
}
