package org.norrerix.visualizations.evolution.scatterplot.irregularities;

import org.norrerix.visualizations.evolution.Chromosome;
import org.norrerix.visualizations.evolution.FitnessFunction;
import org.norrerix.visualizations.evolution.scatterplot.ScatterplotChromosomeBase;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.tools.transformation.ReversibleTransformation;

/**
 * FitnessFunction which measures change in the model from the start to the end of x axis (y1).
 */
public class YSizeFitnessFunction implements FitnessFunction {

	
	
	ModelSource model;
	
	/**
	 * Create function
	 * @param model Model to be used
	 */
	public YSizeFitnessFunction(ModelSource model)
	{
		this.model=model;
	}
	
	
	/**
	 * Number of samples along the x axis. 20 samples give 19 steps.
	 */
	protected static int PRECISION=20;
	
	/**
	 * Tries to calculate change in the model from the start to the end of x axis (y1).
	 */
	@Override
	public double getFitness(Chromosome c) {
		// Chromosomes of other types get NaN instead of a score.
		if (!(c instanceof ScatterplotChromosomeBase))
			return Double.NaN;
		ScatterplotChromosomeBase chrmsm = (ScatterplotChromosomeBase) c;
		double [][] inputs=new double[PRECISION][model.inputsNumber()];
		double [] o=chrmsm.getOthers();
		double s=chrmsm.getStartsDenormalized()[0];
		// The first sample lands on the start and the last on start + length. For example, a
		// length of 1.9 gives a step of 0.1.
		double step=chrmsm.getAxesLengthsDenormalized()[0]/(PRECISION-1);
		int index=chrmsm.getIndices()[0];
		for(int i=0;i<inputs.length;i++)
		{
			// Every input is filled from the parameters first, then only the x-axis input is
			// overwritten.
			System.arraycopy(o, 0, inputs[i], 0, o.length);
			inputs[i][index]=s+i*step;
		}
		ReversibleTransformation t=((ScatterplotVisualization)c.getPhenotype()).getTransformation();
		if(t!=null)
			inputs=t.transformBackwards(inputs);
		double [][] responses=model.getModelResponses(inputs);
		double fitness=0;
		// This is the total variation of the first output along the axis. A monotone response
		// scores |last - first|, and oscillation scores higher.
		for(int i=1;i<responses.length;i++)
			fitness+=Math.abs(responses[i][0]-responses[i-1][0]);
		return fitness;
	}

	
}
