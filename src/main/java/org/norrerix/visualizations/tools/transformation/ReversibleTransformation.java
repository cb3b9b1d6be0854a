package org.norrerix.visualizations.tools.transformation;

import java.util.List;

import org.norrerix.visualizations.scatter.sources.AttributeInfo;

/**
 * Maps model input vectors to displayed vectors and back; the arguments are never changed.
 */
public interface ReversibleTransformation {

	public double[][] transformForwards(double[][] vectors);

	public double[][] transformBackwards(double[][] vectors);

	/**
	 * Attributes of the transformed vectors, given the original ones.
	 */
	public List<AttributeInfo> getAttributeMetadata(List<AttributeInfo> attributes);

}
