// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The attributes of an example set: the regular ones (iterated, counted) and the special ones by role
 * ("label", "prediction", "confidence_" + class value).
 */
public class Attributes implements Iterable<Attribute> {

	private final List<Attribute> regular = new ArrayList<Attribute>();
	private final Map<String, Attribute> special = new HashMap<String, Attribute>();

	public void addRegular(Attribute attribute) {
		regular.add(attribute);
	}

	@Override
	public Iterator<Attribute> iterator() {
		return regular.iterator();
	}

	/**
	 * Number of regular attributes.
	 */
	public int size() {
		return regular.size();
	}

	public void setSpecialAttribute(Attribute attribute, String role) {
		special.put(role, attribute);
	}

	public Attribute getSpecial(String role) {
		return special.get(role);
	}

	public Attribute getLabel() {
		return getSpecial("label");
	}

	public Attribute getPredictedLabel() {
		return getSpecial("prediction");
	}
}
