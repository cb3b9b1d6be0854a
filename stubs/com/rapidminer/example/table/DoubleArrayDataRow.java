// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.example.table;

import java.util.Arrays;

/**
 * A row of a memory example table; it grows when the table gets new attributes.
 */
public class DoubleArrayDataRow {

	private double[] data;

	public DoubleArrayDataRow(double[] data) {
		this.data = data;
	}

	/**
	 * NaN (missing) for a column the row has no value for.
	 */
	public double get(int index) {
		return index < data.length ? data[index] : Double.NaN;
	}

	public void set(int index, double value) {
		if (index >= data.length) {
			int length = data.length;
			data = Arrays.copyOf(data, index + 1);
			Arrays.fill(data, length, index, Double.NaN);
		}
		data[index] = value;
	}
}
