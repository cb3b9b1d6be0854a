/*
 * Generates attribute descriptions from the source's counts alone: inputs are named in1 to inN and
 * outputs out1 to outM. When a transformation is set, the input list is handed to it and its
 * result is returned. Outputs are never passed through the transformation.
 */
package org.norrerix.visualizations.scatter.sources;

import java.util.ArrayList;
import java.util.List;

import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

public class DefaultMetadata extends MetadataBase {

	protected ScatterplotSource source;
	protected ReversibleTransformation transformation;
	
	/**
	 * The transformation starts null, so input names stay untransformed until setTransformation is
	 * called.
	 */
	public DefaultMetadata(ScatterplotSource source) {
		this.source = source;
		this.transformation = null;
	}

	@Override
	public List<AttributeInfo> getInputAttributeInfo() {
		List<AttributeInfo> attributes = new ArrayList<AttributeInfo>(source.getInputsNumber());
		// For three inputs this yields in1, in2 and in3, numbered from 1.
		for (int i=0; i<source.getInputsNumber(); i++) 
			attributes.add(new AttributeInfoBase("in"+Integer.toString(i+1), AttributeInfo.AttributeRole.STANDARD_INPUT));
		if (transformation == null)
			return attributes;
		else
			return transformation.getAttributeMetadata(attributes);
	}

	@Override
	public List<AttributeInfo> getOutputAttributeInfo() {
		List<AttributeInfo> attributes = new ArrayList<AttributeInfo>(source.getOutputsNumber());
		for (int i=0; i<source.getOutputsNumber(); i++) 
			attributes.add(new AttributeInfoBase("out"+Integer.toString(i+1), AttributeInfo.AttributeRole.STANDARD_OUTPUT));
		return attributes;
	}

	@Override
	public void setTransformation(ReversibleTransformation transformation) {
		this.transformation = transformation;
	}

}
