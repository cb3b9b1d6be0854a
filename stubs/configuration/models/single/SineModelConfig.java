// Stand-in for a FAKE GAME model configuration (not served by any registry): a plain class, it has no learner here.
package configuration.models.single;

import configuration.CfgTemplate;

public class SineModelConfig implements CfgTemplate {
}
