// Stand-in for the FAKE GAME configuration template (not served by any registry): only what the project uses.
package configuration;

/**
 * A model or classifier configuration.
 */
public interface CfgTemplate {
}
