/*
 * Describes one attribute by name and by its input or output role.
 */
package org.norrerix.visualizations.scatter.sources;

public interface AttributeInfo {
	
	public enum AttributeRole {STANDARD_INPUT, STANDARD_OUTPUT};

	public AttributeRole getRole();
	
	public String getName();
}
