// Stand-in for the FAKE GAME classifier configuration (not served by any registry): only what the project uses.
package configuration.classifiers.single;

import java.util.ArrayList;
import java.util.List;

import configuration.CfgTemplate;

/**
 * Configuration of a classifier with one model for each class, learned by {@link ClassifierModel}.
 * Class c gets base configuration c modulo their number.
 */
public class ClassifierModelConfig implements CfgTemplate {
	private List<CfgTemplate> baseModelCfgs = new ArrayList<>();

	public void addBaseModelCfg(CfgTemplate cfg) {
		baseModelCfgs.add(cfg);
	}

	public List<CfgTemplate> getBaseModelCfgs() {
		return baseModelCfgs;
	}
}
