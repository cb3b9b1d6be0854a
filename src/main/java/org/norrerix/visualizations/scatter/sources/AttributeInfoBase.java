/*
 * Holds a fixed name and role for one attribute, with no setters. toString returns only the name,
 * so printing the object shows the name.
 */
package org.norrerix.visualizations.scatter.sources;

public class AttributeInfoBase implements AttributeInfo {

	private String name;
	private AttributeRole role;

	public AttributeInfoBase(String name, AttributeRole role) {
		this.name = name;
		this.role = role;
	}

	@Override
	public AttributeRole getRole() {
		return role;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

}
