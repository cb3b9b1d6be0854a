package org.norrerix.visualizations.scatter.dotsize;

import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;

/**
 * Sizes a data point by its Minkowski distance from the inputs setting, over the inputs on no axis: points on the
 * shown slice get minSize + rangeSize, points at minDist + rangeDist or farther get minSize.
 */
public class MinkowskiDistanceDotSizeModel implements DotSizeModel {

	protected ScatterplotVisualization visualization;

	protected double p = 2;

	protected int minSize = 2;

	protected int rangeSize = 4;

	protected double minDist = 0;

	protected double rangeDist = 1;

	public void setP(double p) {
		this.p = p;
	}

	public int getMinSize() {
		return minSize;
	}

	public void setMinSize(int minSize) {
		this.minSize = minSize;
	}

	public int getRangeSize() {
		return rangeSize;
	}

	public void setRangeSize(int rangeSize) {
		this.rangeSize = rangeSize;
	}

	public double getMinDist() {
		return minDist;
	}

	public void setMinDist(double minDist) {
		this.minDist = minDist;
	}

	public double getRangeDist() {
		return rangeDist;
	}

	public void setRangeDist(double rangeDist) {
		this.rangeDist = rangeDist;
	}

	@Override
	public void init(ScatterplotVisualization visualization) {
		this.visualization = visualization;
	}

	@Override
	public void init(ScatterplotSource source) {
	}

	@Override
	public int getSize(double[] inputs, double[] outputs, int sourceIndex, int vectorIndex, int[] inputsIndices,
			int[] outputsIndices) {
		double[] setting = visualization.getInputsSetting();
		double sum = 0;
		next: for (int k = 0; k < inputs.length; k++) {
			for (int axis : inputsIndices) {
				if (axis == k) {
					continue next;
				}
			}
			sum += Math.pow(Math.abs(inputs[k] - setting[k]), p);
		}
		double dist = Math.pow(sum, 1 / p);
		// a range that is not positive and finite tells only whether the point lies beyond minDist
		double f = rangeDist > 0 && rangeDist < Double.POSITIVE_INFINITY ? Math.min(1, Math.max(0,
				(dist - minDist) / rangeDist)) : (dist > minDist ? 1 : 0);
		return minSize + (int) Math.round(rangeSize * (1 - f));
	}

	@Override
	public String getName() {
		return "Minkowski distance";
	}

}
