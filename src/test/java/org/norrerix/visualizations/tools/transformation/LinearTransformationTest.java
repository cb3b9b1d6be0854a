/*
 * Checks that LinearTransformation keeps its own copy of the matrix, maps points forwards and back
 * again to the same points, leaves the input points unchanged, and rejects singular and non-square
 * matrices with IllegalArgumentException.
 */
package org.norrerix.visualizations.tools.transformation;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LinearTransformationTest {

	@Test
	public void mapsForwardsByRowsAndBackToTheSamePoints() {
		double[][] matrix = {{1, 2}, {0, 1}};
		LinearTransformation t = new LinearTransformation(matrix);
		matrix[0][0] = 5; // later changes of the caller's array do not reach the transformation
		double[][] points = {{1, 1}, {-2, 3}};
		// Each output coordinate is a matrix row dotted with the point, using the original 1
		// rather than the 5 written afterwards: (1, 1) gives (1 + 2, 1) = (3, 1), and (-2, 3)
		// gives (-2 + 6, 3) = (4, 3).
		double[][] forwards = t.transformForwards(points);
		assertArrayEquals(new double[] {3, 1}, forwards[0], 1e-12);
		assertArrayEquals(new double[] {4, 3}, forwards[1], 1e-12);
		double[][] back = t.transformBackwards(forwards);
		for (int i = 0; i < points.length; i++)
			assertArrayEquals(points[i], back[i], 1e-12);
		// The transformation must not have written into the caller's points.
		assertEquals(1, points[0][0], 0);
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesASingularMatrix() {
		// The rows (1, 2) and (2, 4) are proportional, so the determinant 1*4 - 2*2 is 0.
		new LinearTransformation(new double[][] {{1, 2}, {2, 4}});
	}

	@Test(expected = IllegalArgumentException.class)
	public void refusesANonSquareMatrix() {
		new LinearTransformation(new double[][] {{1, 2, 3}, {2, 4, 1}});
	}

}
