// Stand-in for the FAKE GAME polynomial model learner (not served by any registry): only what the project uses.
package configuration.models.single;

import Jama.Matrix;

/**
 * Polynomial model y = w0 + sum over inputs j and degrees d = 1..maxDegree of w_jd * T_d(z_j), where z_j is
 * input j scaled to [-1,1] on the learning data (0 if the input is constant) and T_d are the Chebyshev
 * polynomials, better conditioned than plain powers. Learned by least squares with a tiny ridge term, so
 * repeated rows and fewer rows than terms still give a solution.
 */
public class PolynomialModel {
	protected int degree;
	protected double[] lower;
	protected double[] range;
	protected double[] weights;

	public PolynomialModel(PolynomialModelConfig cfg) {
		degree = cfg.getMaxDegree();
	}

	public void learn(double[][] inputs, double[] outputs) {
		int n = inputs[0].length;
		lower = new double[n];
		range = new double[n];
		for (int j = 0; j < n; j++) {
			double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY;
			for (double[] row : inputs) {
				min = Math.min(min, row[j]);
				max = Math.max(max, row[j]);
			}
			lower[j] = min;
			range[j] = max - min;
		}
		double[][] a = new double[inputs.length][];
		for (int i = 0; i < a.length; i++)
			a[i] = terms(inputs[i]);
		Matrix am = new Matrix(a);
		Matrix at = am.transpose();
		Matrix g = at.times(am);
		double ridge = 1e-8 * g.trace() / g.getColumnDimension();
		for (int k = 0; k < g.getColumnDimension(); k++)
			g.set(k, k, g.get(k, k) + ridge);
		weights = g.solve(at.times(new Matrix(outputs, outputs.length))).getColumnPackedCopy();
	}

	public double getOutput(double[] input) {
		double[] t = terms(input);
		double y = 0;
		for (int k = 0; k < t.length; k++)
			y += weights[k] * t[k];
		return y;
	}

	/**
	 * The terms of the model: 1, then T_1..T_degree of each scaled input.
	 */
	protected double[] terms(double[] input) {
		double[] t = new double[1 + input.length * degree];
		t[0] = 1;
		for (int j = 0; j < input.length; j++) {
			double z = range[j] == 0 ? 0 : 2 * (input[j] - lower[j]) / range[j] - 1;
			double prev = 1, cur = z;
			for (int d = 1; d <= degree; d++) {
				t[j * degree + d] = cur;
				double next = 2 * z * cur - prev;
				prev = cur;
				cur = next;
			}
		}
		return t;
	}
}
