// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example;

import java.util.Iterator;

import com.rapidminer.example.table.MemoryExampleTable;
import com.rapidminer.operator.ResultObjectAdapter;

/**
 * The rows of an example table seen through a set of attributes.
 */
public class ExampleSet extends ResultObjectAdapter implements Iterable<Example> {

	private static final long serialVersionUID = 1L;
	private final MemoryExampleTable table;
	private final Attributes attributes;

	public ExampleSet(MemoryExampleTable table, Attributes attributes) {
		this.table = table;
		this.attributes = attributes;
	}

	public Attributes getAttributes() {
		return attributes;
	}

	public MemoryExampleTable getExampleTable() {
		return table;
	}

	public int size() {
		return table.size();
	}

	public Example getExample(int index) {
		return new Example(table.getDataRow(index), this);
	}

	@Override
	public Iterator<Example> iterator() {
		return new Iterator<Example>() {
			private int next = 0;

			@Override
			public boolean hasNext() {
				return next < size();
			}

			@Override
			public Example next() {
				return getExample(next++);
			}
		};
	}
}
