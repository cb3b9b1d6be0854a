package org.norrerix.visualizations.evolution.scatterplot.derived.confidence;

/**
 * Confidence model using outputs' variance as an indication of confidence.
 */
public class VarianceConfidenceModel2 extends ConfidenceModelBase {

	/**
	 * In certain cases we want large variance to indicate large confidence and verse vica.
	 * This is expected to be of one of the following constant values.
	 */
	protected int invert;
	
	
	/**
	 * Value for invert using tanh.
	 */
	protected static final int TANH=0;
	
	
	/**
	 * Value for no invert
	 */
	protected static final int NONE=1;
	
	
	/**
	 * Create confidence model with no prenormalization.
	 */
	public VarianceConfidenceModel2()
	{
		// Passing null turns prenormalization off, so outputs are used exactly as given.
		this(TANH,null);
	}
	
	
	/**
	 * Create confidence model with default invert (tanh).
	 * @param prenormalizeSample Sample of data to be used for prenormalization. 
	 * Note, put here AS FULL AND RICH SAMPLE AS POSSIBLE.
	 */
	public VarianceConfidenceModel2(double[][] prenormalizeSample)
	{
		this(TANH,prenormalizeSample);
	}
	
	
	/**
	 * Create confidence model with specified method of invert.
	 * @param invert Value indicating invert method.
	 * @param prenormalizeSample Sample of data to be used for prenormalization. If null there is no prenormalization.
	 * Note, put here AS FULL AND RICH SAMPLE AS POSSIBLE.
	 */
	public VarianceConfidenceModel2(int invert, double[][] prenormalizeSample)
	{
		super();
		this.invert=invert;
		setPrenormalizers(prenormalizeSample);
	}

	//---square---------------------------

	double exp=2.0;
		
	public double getExp() {
			return exp;
		}

		public void setExp(double exp) {
			this.exp = exp;
		}
	
	//------------------------------------
	
	public double[] getConfidenceDenormalized(double[][] doutputs) {
		double[][] outputs;
		if(prenormalizers !=null)
		{
			// Prenormalized values go into a new array so the caller's outputs stay unchanged.
			// Every row is sized like row 0, and column j always uses prenormalizers[j].
			outputs=new double[doutputs.length][doutputs[0].length];
			for(int i=0;i<outputs.length;i++)
				for(int j=0;j<outputs[i].length;j++)
					outputs[i][j]=prenormalizers[j].normalize(doutputs[i][j]);
		}
		else
			outputs=doutputs;
		double [] avg=ConfidenceModelTools.getAvgOutputs(outputs);
		double [] res=new double[avg.length];
		for(int i=0;i<avg.length;i++)
		{
				for(int j=0;j<outputs.length;j++)
				{
					// The absolute value keeps each term non-negative for odd or fractional
					// exponents. For example, exp 3 with a deviation of -0.5 adds 0.125. With the
					// default exp of 2 this is the squared deviation.
					res[i] += Math.abs(Math.pow(outputs[j][i]-avg[i],exp));
				}
				res[i]/=outputs.length;
				System.out.println(res[i]);
				// With TANH the result lies in (0,1] for a non-negative spread. A spread of 0
				// gives 1, and 0.5 gives 1 - tanh(0.5), about 0.54.
				res[i]=invert(res[i]);
		}
		return res;
	}
	
	/**
	 * Invert according to settings.
	 */
	protected double invert(double orig)
	{
		switch(invert)
		{
			case TANH:
				return 1+Math.tanh(-orig);
			case NONE:
				return orig;
			default:
				// Any invert value other than TANH or NONE makes every confidence NaN.
				return Double.NaN;
		}
	}
	
	

}
