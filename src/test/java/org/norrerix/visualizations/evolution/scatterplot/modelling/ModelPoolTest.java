/*
 * Checks that the model pool offers thirteen configuration templates and that the last one, at
 * index 12, is a polynomial configuration of maximum degree 10.
 */
package org.norrerix.visualizations.evolution.scatterplot.modelling;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

import configuration.CfgTemplate;
import configuration.models.single.PolynomialModelConfig;

public class ModelPoolTest {

	@Test
	public void givesTenTemplatesThenThreePolynomials() {
		List<CfgTemplate> t = ModelPool.getTemplates();
		assertEquals(13, t.size());
		assertEquals(10, ((PolynomialModelConfig) t.get(12)).getMaxDegree());
	}
}
