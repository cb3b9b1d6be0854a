package org.norrerix.visualizations.rapidminer.scatter;

import com.rapidminer.example.Attribute;
import com.rapidminer.example.ExampleSet;

import java.util.ArrayList;
import java.util.List;

import org.norrerix.visualizations.scatter.sources.AttributeInfo;
import org.norrerix.visualizations.scatter.sources.AttributeInfoBase;
import org.norrerix.visualizations.scatter.sources.MetadataBase;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * Attribute names of an example set in the order of RapidMinerDataSource: the regular attributes as inputs; the
 * label as the output, or its class values when it is nominal.
 */
public class RapidMinerMetadata extends MetadataBase {

	protected List<AttributeInfo> inputs = new ArrayList<AttributeInfo>();
	protected List<AttributeInfo> outputs = new ArrayList<AttributeInfo>();
	protected ReversibleTransformation transformation;

	public RapidMinerMetadata(ExampleSet set) {
		for (Attribute attribute : set.getAttributes())
			inputs.add(new AttributeInfoBase(attribute.getName(), AttributeInfo.AttributeRole.STANDARD_INPUT));
		Attribute label = set.getAttributes().getLabel();
		if (label.isNominal()) {
			for (String value : label.getMapping().getValues())
				outputs.add(new AttributeInfoBase(value, AttributeInfo.AttributeRole.STANDARD_OUTPUT));
		} else
			outputs.add(new AttributeInfoBase(label.getName(), AttributeInfo.AttributeRole.STANDARD_OUTPUT));
	}

	@Override
	public List<AttributeInfo> getInputAttributeInfo() {
		// Only input attributes go through the transformation.
		if (transformation == null)
			return new ArrayList<AttributeInfo>(inputs);
		else
			return transformation.getAttributeMetadata(inputs);
	}

	@Override
	public List<AttributeInfo> getOutputAttributeInfo() {
		return new ArrayList<AttributeInfo>(outputs);
	}

	@Override
	public void setTransformation(ReversibleTransformation transformation) {
		this.transformation = transformation;
	}

}
