package org.norrerix.visualizations.scatter.sources;

import java.util.ArrayList;
import java.util.List;

/**
 * Metadata listing the input attributes followed by the output attributes.
 */
public abstract class MetadataBase implements Metadata {

	@Override
	public List<AttributeInfo> getAttributeInfo() {
		List<AttributeInfo> attributes = new ArrayList<AttributeInfo>(getInputAttributeInfo());
		attributes.addAll(getOutputAttributeInfo());
		return attributes;
	}

}
