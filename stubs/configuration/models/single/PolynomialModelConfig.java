// Stand-in for the FAKE GAME polynomial model configuration (not served by any registry): only what the project uses.
package configuration.models.single;

import configuration.CfgTemplate;

/**
 * Configuration of a polynomial model, learned by {@link PolynomialModel}.
 */
public class PolynomialModelConfig implements CfgTemplate {
	private int maxDegree = 2;

	public int getMaxDegree() {
		return maxDegree;
	}

	public void setMaxDegree(int maxDegree) {
		this.maxDegree = maxDegree;
	}
}
