/*
 * Supplies attribute descriptions for all, input and output attributes, and accepts a reversible
 * transformation affecting them.
 */
package org.norrerix.visualizations.scatter.sources;

import java.util.List;

import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

public interface Metadata {
	
	public List<AttributeInfo> getAttributeInfo();
	public List<AttributeInfo> getInputAttributeInfo();
	public List<AttributeInfo> getOutputAttributeInfo();
	
	public void setTransformation(ReversibleTransformation transformation); 

}
