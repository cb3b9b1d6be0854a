/*
 * Holds a square matrix and its inverse, both fixed when the object is built, and maps row vectors
 * forwards with the matrix and backwards with the inverse. The constructor rejects non-square
 * rows, copies the array, and inverts it. A singular matrix or an inverse with NaN or infinite
 * entries gives an IllegalArgumentException, so a built instance can always map both ways. The
 * attribute metadata names each result coordinate from the matching matrix row, using the given
 * attributes' names.
 */
package org.norrerix.visualizations.tools.transformation;

import java.util.ArrayList;
import java.util.List;

import org.norrerix.visualizations.scatter.sources.AttributeInfo;
import org.norrerix.visualizations.scatter.sources.AttributeInfoBase;

import Jama.Matrix;

/**
 * Linear transformation by a square matrix: row i of the matrix gives result coordinate i.
 */
public class LinearTransformation implements ReversibleTransformation {

	private Matrix matrix;
	private Matrix inverse;

	/**
	 * @throws IllegalArgumentException for a non-square, non-finite or singular matrix
	 */
	public LinearTransformation(double[][] matrix) {
		// Each row must have as many entries as there are rows; a ragged array fails here before
		// Jama sees it.
		for (double[] row : matrix)
			if (row.length != matrix.length)
				throw new IllegalArgumentException("The transformation matrix is not square.");
		// Jama copies the array, so later changes to the caller's array do not alter either
		// direction of the mapping.
		this.matrix = Matrix.constructWithCopy(matrix);
		try {
			inverse = this.matrix.inverse();
		} catch (RuntimeException e) {
			// Jama reports a singular matrix with a RuntimeException from its decomposition; it is
			// rethrown as the documented exception with the original as cause.
			throw new IllegalArgumentException("The transformation matrix is singular.", e);
		}
		// A nearly singular or non-finite matrix can invert without an exception and leave NaN or
		// infinite entries, which would spoil every backward mapping.
		for (double[] row : inverse.getArray())
			for (double value : row)
				if (Double.isNaN(value) || Double.isInfinite(value))
					throw new IllegalArgumentException("The transformation matrix is singular or not finite.");
	}

	@Override
	public double[][] transformForwards(double[][] vectors) {
		return transform(matrix, vectors);
	}

	@Override
	public double[][] transformBackwards(double[][] vectors) {
		return transform(inverse, vectors);
	}

	private static double[][] transform(Matrix m, double[][] vectors) {
		// Jama's Matrix(double[][]) reads the first row's length, so an empty batch is answered
		// here.
		if (vectors.length == 0)
			return new double[0][];
		// Rows are vectors, so V times M transposed gives M·v for each row; with M {{1,1},{1,-1}}
		// the row (1,1) becomes (2,0).
		return new Matrix(vectors).times(m.transpose()).getArray();
	}

	/**
	 * Names each result coordinate by its non-zero terms, e.g. "0.50*a + 0.50*b".
	 */
	@Override
	public List<AttributeInfo> getAttributeMetadata(List<AttributeInfo> attributes) {
		List<AttributeInfo> result = new ArrayList<AttributeInfo>(attributes.size());
		// Row i names result coordinate i, and column j reads attribute j, so the list needs at
		// least as many entries as the matrix has columns.
		for (double[] row : matrix.getArray()) {
			StringBuilder name = new StringBuilder();
			for (int j = 0; j < row.length; j++) {
				// Zero terms are skipped; an invertible matrix has no all-zero row, so no name
				// comes out empty.
				if (row[j] == 0)
					continue;
				if (name.length() > 0)
					name.append(" + ");
				// The two-decimal coefficient follows the default locale's decimal separator.
				name.append(String.format("%.2f*%s", row[j], attributes.get(j).getName()));
			}
			result.add(new AttributeInfoBase(name.toString(), AttributeInfo.AttributeRole.STANDARD_INPUT));
		}
		return result;
	}

}
