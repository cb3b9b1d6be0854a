/*
 * Exercises the scatterplot visualizations on a regression source of 20 two-input rows built by
 * Sources. The regression source has two linear models and data close to x0 + x1, and a two-class
 * source is used for the display modes. The tests cover colour-model switching, deferred
 * application of control changes, the display-mode combo box and the models it puts into the
 * source, and the confidence and 3-D views. They also cover automatic axis bounds, clipping of
 * curves and polygons, the rainbow colour scale and the control layout. The find and button
 * helpers walk the component tree depth first and return the first match.
 */
package org.norrerix.visualizations.scatter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagLayout;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.junit.Test;
import org.math.plot.Plot3DPanel;
import org.math.plot.canvas.PlotCanvas;
import org.norrerix.visualizations.evolution.scatterplot.Sources;
import org.norrerix.visualizations.evolution.scatterplot.Sources.Formula;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.AutoVarianceConfidenceModel;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.ConfidenceScatterplotVisualization;
import org.norrerix.visualizations.evolution.scatterplot.derived.confidence.VarianceConfidenceModel2;
import org.norrerix.visualizations.scatter.color.ColorModel;
import org.norrerix.visualizations.scatter.gui.AxisRangeControlPanel;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSourceBase;

public class ScatterplotVisualizationTest {

	static final double[][] ROWS = Sources.unitRows(20, 2, 3);

	/**
	 * The second model lies 0.1 + 0.3 x0 above the first, and the data sit 0.05 above the first,
	 * which fixes the output extremes used in automaticBoundsWidenTheShownValues.
	 */
	static final ModelSource[] REGRESSION_MODELS = { Sources.model(2, 1, x -> new double[] { x[0] + x[1] }),
			Sources.model(2, 1, x -> new double[] { x[0] + x[1] + 0.1 + 0.3 * x[0] }) };

	static final DataSource REGRESSION_DATA = Sources.data(ROWS, x -> new double[] { x[0] + x[1] + 0.05 });

	static ScatterplotSource source(DataSource data, ModelSource... models) {
		return new ScatterplotSourceBase(new DataSource[] { data }, models, null);
	}

	static ScatterplotSource regression() {
		return source(REGRESSION_DATA, REGRESSION_MODELS);
	}

	static Component find(Container root, Predicate<Component> test) {
		for (Component c : root.getComponents()) {
			// A matching component is returned before its children are searched; a non-container
			// that fails the test gives null, so the loop moves on to its siblings.
			Component res = test.test(c) ? c : c instanceof Container ? find((Container) c, test) : null;
			if (res != null) {
				return res;
			}
		}
		return null;
	}

	static AbstractButton button(Container root, String text) {
		return (AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	@Test
	public void screenSwitchesColorModelAndAppliesLazily() {
		SimpleControlledScatterplotVisualization vis = new SimpleControlledScatterplotVisualization(regression());
		assertNotNull(vis.getVisualizationAsComponent());
		assertEquals(80, vis.getVisualizationAsImage(80, 60).getWidth());
		// The regression colour model is used while the y axis shows the output (index -1), and
		// the rainbow model is used once y is an input.
		assertSame(SimpleControlledScatterplotVisualization.regreColorModel, vis.getColorModel());
		vis.setyAxisAttributeIndex(1);
		assertSame(vis.rainbowColorModel, vis.getColorModel());
		vis.setyAxisAttributeIndex(-1);
		assertSame(SimpleControlledScatterplotVisualization.regreColorModel, vis.getColorModel());

		SimpleControlledScatterplotVisualizationControlPanel panel = (SimpleControlledScatterplotVisualizationControlPanel) vis
				.getControls();
		// After this click, a property change set on the panel stays pending until Apply is
		// pressed.
		button(panel, "Apply immidiately").doClick();
		panel.setProperty("x_axis_attribute_index", 1);
		assertEquals(0, vis.getxAxisAttributeIndex());
		button(panel, "Apply").doClick();
		assertEquals(1, vis.getxAxisAttributeIndex());
	}

	@Test
	public void displayModesPutTheirModelsIntoTheSource() {
		// Two classes split at x0 = 0.5, with two-output models whose responses sum to 1.
		Formula classes = x -> new double[] { x[0] > 0.5 ? 1 : 0, x[0] > 0.5 ? 0 : 1 };
		ModelSource[] models = { Sources.model(2, 2, x -> new double[] { x[0], 1 - x[0] }),
				Sources.model(2, 2, x -> new double[] { x[0] * x[0], 1 - x[0] * x[0] }) };
		SimpleControlledScatterplotVisualization vis = new SimpleControlledScatterplotVisualization(source(
				Sources.data(ROWS, classes), models));
		vis.setyAxisAttributeIndex(-1);
		DisplayModeComboBox combo = (DisplayModeComboBox) find(vis.getControls(),
				c -> c instanceof DisplayModeComboBox);
		// Thirteen display modes. "All models" keeps both models, and modes containing "+ all" put
		// one derived model before the two originals. Every other mode leaves a single model.
		assertEquals(13, combo.getItemCount());
		for (int i = 0; i < combo.getItemCount(); i++) {
			combo.setSelectedIndex(i);
			String mode = combo.getItemAt(i);
			ScatterplotSource source = vis.getSource();
			assertEquals(mode, mode.equals("All models") ? 2 : mode.contains("+ all") ? 3 : 1, source.getModelSourceCount());
			// The first model is a confidence classifier for confidence modes and otherwise the
			// mean or minimum model the mode names; any remaining mode keeps the first original
			// model.
			Class<?> first = mode.contains("confidence") ? RangeConfidenceClassifier.class : mode.startsWith("Arithmetic")
					? ArithmeticMeanModel.class : mode.startsWith("Geometric") ? GeometricMeanModel.class : mode
					.startsWith("Minimum") ? MinimumModel.class : models[0].getClass();
			assertSame(mode, first, source.getModelSource(0).getClass());
		}

		// regression: the confidence band in 1-D, the mean shaded by confidence in 2-D
		vis = new SimpleControlledScatterplotVisualization(regression());
		combo = (DisplayModeComboBox) find(vis.getControls(), c -> c instanceof DisplayModeComboBox);
		// With the output on y, this mode leaves two model sources and draws first with a
		// ConfidenceAdditionalDrawer.
		combo.setSelectedItem("Arithmetic mean + confidence");
		assertEquals(2, vis.getSource().getModelSourceCount());
		assertTrue(vis.getAdditionalDrawers()[0] instanceof ConfidenceAdditionalDrawer);
		vis.setyAxisAttributeIndex(1);
		// Once both axes are inputs, the same mode puts the arithmetic mean model first and wraps
		// the rainbow colour model in a ConfidenceColorModel.
		combo.setSelectedItem("Arithmetic mean + confidence");
		assertTrue(vis.getSource().getModelSource(0) instanceof ArithmeticMeanModel);
		ColorModel wrapped = ((ConfidenceColorModel) vis.getColorModel()).orig;
		assertSame(vis.rainbowColorModel, wrapped);
	}

	@Test
	public void confidenceAnd3DViewsGiveComponentAndImage() {
		ConfidenceScatterplotVisualization confidence = new ConfidenceScatterplotVisualization(regression(),
				new AutoVarianceConfidenceModel(REGRESSION_MODELS, REGRESSION_DATA));
		assertNotNull(confidence.getVisualizationAsComponent());
		assertNotNull(confidence.getControls());
		assertEquals(60, confidence.getVisualizationAsImage(80, 60).getHeight());
		// the spread of one output over the models does not depend on the other outputs
		VarianceConfidenceModel2 variance = new VarianceConfidenceModel2();
		assertEquals(variance.getConfidenceDenormalized(new double[][] { { 1 }, { 3 }, { 4 } })[0], variance
				.getConfidenceDenormalized(new double[][] { { 1, .2 }, { 3, .5 }, { 4, .3 } })[0], 1e-12);

		Scatterplot3DVisualization vis = new Scatterplot3DVisualization(regression());
		Plot3DPanel panel = (Plot3DPanel) vis.getVisualizationAsComponent();
		assertEquals(60, vis.getVisualizationAsImage(80, 60).getHeight());
		// Setters store exactly the given bound, and a z upper bound that was never set reads as
		// NaN.
		vis.setyAxisRangeUpper(0.8);
		assertEquals(0.8, vis.getyAxisRangeUpper(), 0);
		assertTrue(Double.isNaN(vis.getzAxisRangeUpper()));
		// A z range set through the setter and through setProperty must both reach index 2 of the
		// plot canvas bounds.
		vis.setzAxisRangeLower(-5);
		vis.setProperty("z_axis_range_upper", 7.0);
		assertSame(panel, panel.plotCanvas.getParent());
		assertEquals(-5, panel.plotCanvas.base.getMinBounds()[2], 0);
		assertEquals(7, panel.plotCanvas.base.getMaxBounds()[2], 0);
		((AbstractButton) find(panel, c -> c instanceof AbstractButton && "Center axis".equals(((AbstractButton) c)
				.getToolTipText()))).doClick();
		// The "Center axis" toolbar button switches the canvas into translation mode.
		assertEquals(PlotCanvas.TRANSLATION, panel.plotCanvas.ActionMode);
	}

	@Test
	public void automaticBoundsWidenTheShownValues() {
		ScatterplotVisualization vis = new ScatterplotVisualization(regression());
		vis.setyAxisAttributeIndex(1);
		// An input spanning 0 to 1 is widened by 5 % of its range on each side, giving -0.05 to
		// 1.05.
		assertArrayEquals(new double[] { -0.05, 1.05 }, vis.getActualAxesBounds()[1], 1e-9);
		vis.setxAxisRangeLower(0.2);
		// A fixed lower x bound replaces only that side; the upper side stays automatic at 1.05.
		assertArrayEquals(new double[] { 0.2, 1.05 }, vis.getActualAxesBounds()[0], 1e-9);
		vis.setxAxisRangeUpper(0.1);
		// With the upper bound 0.1 set below the lower bound 0.2, the shown x range becomes 0.2 to
		// 1.2 instead of keeping 1.05.
		assertArrayEquals(new double[] { 0.2, 1.2 }, vis.getActualAxesBounds()[0], 1e-9);
		// a new attribute is shown whole again
		vis.setProperty("x_axis_attribute_index", 1);
		assertArrayEquals(new double[] { -0.05, 1.05 }, vis.getActualAxesBounds()[0], 1e-9);

		// 1-D: the visible outputs of the data and of the models over the shown x range
		vis.setyAxisAttributeIndex(-1);
		vis.setxAxisRangeUpper(3);
		// x0 is the value at which input 0 is held while input 1 is on the x axis; the lowest data
		// output is 0.05, at both inputs 0.
		double x0 = vis.getInputsSetting()[0];
		assertEquals(0.05, vis.getLowerOutput(), 1e-9);
		// The top output is the second model at the right end, x1 = 3: x0 + 3 + 0.1 + 0.3 x0.
		assertEquals(x0 + 3 + 0.1 + 0.3 * x0, vis.getUpperOutput(), 1e-9);
		vis.setModelsVisible(new boolean[][] { { true }, { false } });
		// With the second model hidden, the range runs from 0.05 to the first model's x0 + 3 and
		// is widened on each side by 5 % of that width.
		double offset = 0.05 * (x0 + 3 - 0.05);
		assertArrayEquals(new double[] { 0.05 - offset, x0 + 3 + offset }, vis.getActualAxesBounds()[1], 1e-9);
	}

	@Test
	public void clipsCurvesAndPolygonsToTheBounds() {
		ScatterplotSource source = regression();
		ScatterplotVisualization vis = new ScatterplotVisualization(source);
		vis.setyAxisAttributeIndex(1);
		vis.setxAxisRangeLower(0);
		vis.setxAxisRangeUpper(4);
		vis.setyAxisRangeLower(0);
		vis.setyAxisRangeUpper(1);
		CustomScatterPlot plot = new CustomScatterPlot(vis);
		// A flat line from x = -1 to 5 at y = 0.5 is cut to x = 0..4. A line from (0, -1) to (4,
		// 3) crosses y = 0 at x = 1 and y = 1 at x = 2. A segment wholly above the range, or one
		// with a NaN end, gives null.
		assertArrayEquals(new double[][] { { 0, 0.5 }, { 4, 0.5 } }, plot.getActualCurvePoints(-1, 5, 0.5, 0.5));
		assertArrayEquals(new double[][] { { 1, 0 }, { 2, 1 } }, plot.getActualCurvePoints(0, 4, -1, 3));
		assertNull(plot.getActualCurvePoints(0, 4, 2, 3));
		assertNull(plot.getActualCurvePoints(0, 4, Double.NaN, 0.5));

		// each crossing with the bottom or top lies between its corners
		assertCrossingsAtTwo(new ConfidenceAdditionalDrawer(vis, null, null)::getActualPolygon);
		// An anonymous subclass sets its bounds in an instance initializer and runs the check from
		// inside through this::getActualPolygon.
		new ConfidenceScatterplotVisualization(source, new AutoVarianceConfidenceModel(REGRESSION_MODELS,
				REGRESSION_DATA)) {
			{
				setxAxisRangeUpper(4);
				setyAxisRangeLower(0);
				setyAxisRangeUpper(1);
				assertCrossingsAtTwo(this::getActualPolygon);
			}
		};
	}

	static void assertCrossingsAtTwo(UnaryOperator<double[][]> polygon) {
		// In the right shape, the edges (0, 0.5)-(4, -0.5) and (4, 1.5)-(0, 0.5) cross y = 0 and y
		// = 1 at x = 2, expected at positions 1 and 4 of the clipped polygon. In the left shape,
		// the edge (4, 0.5)-(0, 1.5) crosses y = 1 at x = 2, expected at position 3.
		double[][] right = polygon.apply(new double[][] { { 0, 0.5 }, { 4, -0.5 }, { 4, 1.5 }, { 0, 0.5 } });
		double[][] left = polygon.apply(new double[][] { { 0, 0.5 }, { 4, 0.5 }, { 4, 0.5 }, { 0, 1.5 } });
		assertEquals(2, right[1][0], 1e-9);
		assertEquals(2, right[4][0], 1e-9);
		assertEquals(2, left[3][0], 1e-9);
	}

	@Test
	public void rainbowSpansTheOutputsAndOneModelGetsItsOwnRow() {
		SimpleControlledScatterplotVisualization vis = new SimpleControlledScatterplotVisualization(source(
				Sources.data(ROWS, x -> new double[] { 100 + 10 * x[0] }), REGRESSION_MODELS[0]));
		vis.setyAxisAttributeIndex(1);
		int[] axes = { 0, 1 };
		// The data outputs run from 100 to 110, so the rainbow maps the top value 110 to red and
		// the bottom value 100 to blue.
		assertEquals(Color.RED, vis.getColorModel().getColor(null, new double[] { 110 }, true, 0, 0, axes, new int[1]));
		assertEquals(Color.BLUE, vis.getColorModel().getColor(null, new double[] { 100 }, true, 0, 0, axes, new int[1]));

		JComponent panel = vis.getControls();
		GridBagLayout layout = (GridBagLayout) panel.getLayout();
		Component resolution = find(panel, c -> c instanceof JLabel && "Model resolution".equals(((JLabel) c).getText()));
		// The row holding the "Model resolution" label must come directly below the row of the
		// axis range panel in the control grid.
		assertEquals(layout.getConstraints(find(panel, c -> c instanceof AxisRangeControlPanel)).gridy + 1, layout
				.getConstraints(resolution.getParent()).gridy);
	}

}
