/*
 * RapidMiner operator that evolves scatterplot visualizations from an example set and an optional
 * collection of prediction models. doWork wraps the data, obtains models through getModels, and
 * then writes static settings into VisualizationEvolution and the entropy fitness class, taken
 * either from the operator parameters or from automatic defaults. Only after that does it run the
 * evolution. Because these settings are static, they must be written before evolve is called, and
 * they stay in force for later executions. Each evolved plot is rebuilt as a controlled
 * scatterplot over the full data and models, and the plots are delivered together in a
 * MultipleVisualizationContainer.
 */
package org.norrerix.visualizations.rapidminer.evolution;

import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.IOObjectCollection;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.UserError;
import com.rapidminer.operator.learner.PredictionModel;
import com.rapidminer.operator.ports.InputPort;
import com.rapidminer.operator.ports.OutputPort;
import com.rapidminer.operator.ports.metadata.MetaData;
import com.rapidminer.operator.ports.metadata.SimplePrecondition;
import com.rapidminer.parameter.ParameterType;
import com.rapidminer.parameter.ParameterTypeBoolean;
import com.rapidminer.parameter.ParameterTypeCategory;
import com.rapidminer.parameter.ParameterTypeDouble;
import com.rapidminer.parameter.ParameterTypeInt;
import com.rapidminer.parameter.conditions.BooleanParameterCondition;

import configuration.CfgTemplate;
import configuration.classifiers.single.ClassifierModelConfig;
import configuration.models.single.PolynomialModelConfig;

import java.util.List;
import java.util.Random;

import org.norrerix.visualizations.evolution.scatterplot.VisualizationEvolution;
import org.norrerix.visualizations.evolution.scatterplot.alternative.VisualizationEvolutionSingleRun;
import org.norrerix.visualizations.evolution.scatterplot.classification.versions.enthr.ScatterplotChromosomeFitnessFunctionClassificationEnthropy;
import org.norrerix.visualizations.evolution.scatterplot.modelling.evolution.ModGenTools;
import org.norrerix.visualizations.rapidminer.MultipleVisualizationContainer;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerDataSource;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerMetadata;
import org.norrerix.visualizations.rapidminer.scatter.RapidMinerModelSource;
import org.norrerix.visualizations.scatter.ScatterplotVisualization;
import org.norrerix.visualizations.scatter.SimpleControlledScatterplotVisualization;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSourceBase;

/**
 * Evolves 2D scatterplot visualizations of the input data, using also the output values (classes) if available.
 * 
 * 
 */
public class EvolveScatterplotOperator extends Operator {
	/** Port for input data. */
	private InputPort data = getInputPorts().createPort("data", ExampleSet.class);
	
	/** Port for input models. */
	@SuppressWarnings("rawtypes")
	private final InputPort models = getInputPorts().createPort("models");

    /**
     * Receives the MultipleVisualizationContainer built at the end of doWork.
     */
    private OutputPort visualizationOut = getOutputPorts().createPort("visualizations");

    /**
     * These strings are both the parameter names shown to the user and the keys read back with
     * getParameterAs* in doWork, so a renamed key must be changed in both places.
     */
    protected static final String VISUALIZATION_COUNT = "Visualization count";
    protected static final String GENERATIONS = "Generations";
    protected static final String POPULATION_SIZE = "Population size";
    protected static final String VISUALIZATION_DISTANCE = "Visualization distance";
    protected static final String SINGLE_RUN = "Single run";
    protected static final String CUSTOM_SETTING = "Custom algorithm setting";
    protected static final String INPUTS_COUNT = "Inputs displayed";
    
    public EvolveScatterplotOperator(OperatorDescription description) {
      super(description);
      // The false argument makes the model collection non-mandatory, which matches the null branch
      // in getModels that learns models itself.
      models.addPrecondition(new SimplePrecondition(models, new MetaData(IOObjectCollection.class), false));
    }
    
    @SuppressWarnings({ "unchecked", "deprecation" })
	@Override
    public List<ParameterType> getParameterTypes() {
    	List<ParameterType> types = super.getParameterTypes();
    	
        // The option index is what doWork reads: 0 is Auto, 1 is input against output, 2 is input
        // against input. Reordering the array would change the branches at the INVSINPUT and
        // MODEL_OUTPUT_PRECISION settings.
        types.add(new ParameterTypeCategory(INPUTS_COUNT, "Number of inputs displayed in the visualization. Either both x- and y-axis are assigned to input attributes and the output values are encoded by color, or the y-axis position represents output values. 'Auto' option means output y-axis for regression problems, both axes input for classification.", 
        		new String[] {"Auto", "x: input, y: output", "x: input, y: input" }, 0, false));
    	
        types.add(new ParameterTypeBoolean(CUSTOM_SETTING, "If unchecked, algorithm settings are set automatically. Otherwise, custom setting possibilities provided.", false));
        
    	// The integer arguments are minimum, maximum and default, and the last true marks each
    	// parameter as expert.
    	ParameterType[] type = { 
		        new ParameterTypeInt(GENERATIONS, "Number of iterations of the genetic algorithm (number of generations). Greater number might improve the results, but increases the computation time.", 10, 10000, 50, true), 
		        new ParameterTypeInt(POPULATION_SIZE, "Number of individuals in each iteration (population). Greater number might improve the results, but increases the computation time.", 10, 1000, 50, true), 
		        new ParameterTypeInt(VISUALIZATION_COUNT, "Maximal number of results ", 0, 100, 5, true),
		        new ParameterTypeDouble(VISUALIZATION_DISTANCE, "The larger the values are, the more different the results will be. This only affects the selection of results displayed for user, not the search algorithm itself. Measured as a relative distance of both results concerning values of all their parameters. Zero value not recommended, as it will probably result in displaying many identical results.", 0, 100, 0.001, true),
		        new ParameterTypeBoolean(SINGLE_RUN, "If unchecked, a separate evolution is performed for each possible combination of each assignment of attributes to axes (each with defined number of generations and population size). Otherwise, only single evolution run is done, with mixed combinations of attribute to axis assignments. The results might be worse for the latter, but the computation is faster, especially for data with many input dimensions.", false) };
        for (ParameterType t : type) {
        	// Each of these parameters is visible only while CUSTOM_SETTING is checked, and doWork
        	// reads them only in that case.
        	t.registerDependencyCondition(new BooleanParameterCondition(this, CUSTOM_SETTING, true, true));
        	types.add(t);
        }
        
        return types;
    }

    /**
     * Resamples the data, enabling to use bootstrap to return more models of the same type (which are thus not equal), with respect to slightly different training data.
     * TODO - this is not the way to split data for model learning! Principle of splitting data needs to stay.
     * 
     */
    protected static class BootstrappedDataSource implements DataSource {
		/**
		 * Rows are references to rows of the source arrays, chosen by index, so inputs[i] and
		 * outputs[i] always come from the same original example.
		 */
		protected double[][] inputs;
		protected double[][] outputs;
		
		/**
		 * Divisor of the sample size. With 1, a source of 100 rows yields 100 draws with
		 * replacement, so some rows repeat and others are left out.
		 */
		protected static int BOOT_CONST = 1;
		
		public BootstrappedDataSource(DataSource orig) {
			double[][] oi = orig.getInputDataVectors();
			double[][] oo = orig.getOutputDataVectors();
			inputs = new double[oi.length / BOOT_CONST][];
			outputs = new double[oo.length / BOOT_CONST][];
			Random r = new Random(System.currentTimeMillis());
			for (int i = 0; i < inputs.length; i++) {
				int rnd = r.nextInt(oi.length);
				inputs[i] = oi[rnd];
				outputs[i] = oo[rnd];
			}
		}
		
		@Override
		public double[][] getInputDataVectors() {
			return inputs;
		}

		@Override
		public double[][] getOutputDataVectors() {
			return outputs;
		}

		@Override
		public int inputsNumber() {
			// The width comes from the first row, so the sample needs at least one row.
			return inputs[0].length;
		}

		@Override
		public int outputsNumber() {
			return outputs[0].length;
		}
		
		@Override
		public String getName() {
			return "Data";
		}
	}
    
    /**
     * Either wraps the input models or learns new ones from configuration templates on bootstrapped data.
     * 
     * @param dataSource
     * @return
     * @throws OperatorException 
     */
	protected ModelSource[] getModels(DataSource dataSource) throws OperatorException {
    	// Null when no collection reaches the port, which selects the branch that learns its own
    	// models.
    	IOObjectCollection<?> collection = models.getDataOrNull();
    	ModelSource[] ms;
    	
    	/*
    	 * no input models presented
    	 */
    	if (collection == null) {
    		// Ten models are learned. A single output column is treated as regression, and any
    		// other count as classification.
    		ms = new ModelSource[10];
    		if (dataSource.outputsNumber() == 1) {
    			/*
    			 * regression
    			 */
    			CfgTemplate[] templates = new CfgTemplate[10];
    			for (int i = 0; i < templates.length; i++) {
    				PolynomialModelConfig cfg = new PolynomialModelConfig();
    				// The maximum degrees run from 3 for i = 0 up to 12 for i = 9, so the ten
    				// models differ in complexity as well as in training sample.
    				cfg.setMaxDegree(i + 3);
    				templates[i] = cfg;
    			}
    			for (int i = 0; i < ms.length; i++) {
    				// Each model gets a fresh bootstrap sample drawn from the same source.
    				ms[i] = ModGenTools.learnRegressionModel(templates[i], new BootstrappedDataSource(dataSource));
    			}
    		} else {
    			/*
    			 * classification
    			 */
    			CfgTemplate[] templates = new CfgTemplate[10];
    			for (int i = 0; i < templates.length; i++) {
    				ClassifierModelConfig cfg = new ClassifierModelConfig();
    				PolynomialModelConfig cfg2 = new PolynomialModelConfig();
    				cfg2.setMaxDegree(i + 3);
    				// Each classifier uses a polynomial base model, with the same degree sequence
    				// as in the regression branch.
    				cfg.addBaseModelCfg(cfg2);
    				templates[i] = cfg;
    			}
    			for (int i = 0; i < ms.length; i++) {
    				ms[i] = ModGenTools.learnClassifier(templates[i], new BootstrappedDataSource(dataSource));
    			}
    		}
    	} else {
    		// Nested collections are flattened, so a collection of collections of models is
    		// accepted.
    		List<?> objects = collection.getObjectsRecursive();
    		int size = objects.size();
    		ms = new ModelSource[size];
    		for (int i = 0; i < size; i++) {
    			PredictionModel m;
        		try {
    				m = (PredictionModel) objects.get(i);
    			} catch (ClassCastException ex) {
    				// A single entry that is not a PredictionModel stops the operator, and the
    				// message names that entry's class.
    				throw new OperatorException("PredictionModel collection expected, but contains " + objects.get(i).getClass().getSimpleName() + ".");
    			}
        		ms[i] = new RapidMinerModelSource(m);
    		}
    	}
    		
    	return ms;
    }
    
    /**
     * Operator work method.
     * 
     * @throws OperatorException
     */
    public void doWork() throws OperatorException { 
    	try { 
    		ExampleSet set = data.getData(ExampleSet.class);

    		RapidMinerDataSource dataSource = new RapidMinerDataSource(set);
    		
    		RapidMinerMetadata metadata = new RapidMinerMetadata(set);
    		
    		ModelSource[] models = getModels(dataSource);
    		
    		// A size measure for the search: the input count for regression and its square
    		// otherwise. For example, 4 inputs give 4 for regression and 16 for classification.
    		int actInputs = (dataSource.outputsNumber() == 1) ? dataSource.inputsNumber() : (int) Math.pow(dataSource.inputsNumber(), 2);
    		
    		boolean auto = !getParameterAsBoolean(CUSTOM_SETTING);
    		
    		// In auto mode a single run is chosen when the measure exceeds 10. For 4 inputs,
    		// classification (16) gets a single run, while regression (4) gets one evolution per
    		// axis assignment.
    		boolean singleRun = auto ? (actInputs > 10) : getParameterAsBoolean(SINGLE_RUN);
    		
    		// Auto generations: for a single run, ten per unit of the measure, capped at 150 (12
    		// gives 120, 16 gives 150); otherwise 30.
    		VisualizationEvolution.STEPS = (auto ? (singleRun ? Math.min(actInputs * 10, 150) : 30) : getParameterAsInt(GENERATIONS));
    		VisualizationEvolution.POPULATION_SIZE = (auto ? (singleRun ? 50 : 30) : getParameterAsInt(POPULATION_SIZE));
    		VisualizationEvolution.VISUALIZATIONS_NUMBER = auto ? 5 : getParameterAsInt(VISUALIZATION_COUNT);
    		// The automatic minimum distance between displayed results is 0.01.
    		VisualizationEvolution.setMinWeightedDistance(auto ? 0.01d : getParameterAsDouble(VISUALIZATION_DISTANCE));

    		int cnt = getParameterAsInt(INPUTS_COUNT);
    		// The flag is set only when the chosen layout differs from the Auto default for the
    		// problem type: regression with index 2, or classification with index 1. Index 0
    		// always leaves it false.
    		if (((dataSource.outputsNumber() == 1) && (cnt == 2)) || ((dataSource.outputsNumber() > 1) && (cnt == 1))) {
    			VisualizationEvolution.INVSINPUT = true;
    		} else {
    			VisualizationEvolution.INVSINPUT = false;
    		}
    		// The && binds tighter than ||, so this is true for classification with index 0, and
    		// for index 2 whatever the output count is. For example, regression with index 2 gives
    		// 7, and classification with index 1 gives 20.
    		if ((dataSource.outputsNumber() > 1) && (cnt == 0) || (cnt == 2)) {
    			ScatterplotChromosomeFitnessFunctionClassificationEnthropy.MODEL_OUTPUT_PRECISION = 7;
    		} else {
    			ScatterplotChromosomeFitnessFunctionClassificationEnthropy.MODEL_OUTPUT_PRECISION = 20;
    		}
    		
    		// Picks the single-run variant or the default evolution; both are driven by the static
    		// settings written above.
    		VisualizationEvolution evolution = singleRun ? new VisualizationEvolutionSingleRun() : new VisualizationEvolution();
			ScatterplotVisualization[] vis = evolution.evolve(dataSource, models);
			
			/*
			 * The plot is not made exactly for selected values, create a plot control scatterplot.
			 */
			for (int i = 0; i < vis.length; i++) {
				// Each result is replaced by a SimpleControlledScatterplotVisualization built on
				// the original data source and models. It copies the axis attributes, both axis
				// ranges and the fixed input values from the evolved plot.
				ScatterplotVisualization bck = vis[i];
				vis[i] = new SimpleControlledScatterplotVisualization(new ScatterplotSourceBase(new DataSource[] { dataSource }, models, metadata));
				vis[i].setxAxisAttributeIndex(bck.getxAxisAttributeIndex());
				vis[i].setyAxisAttributeIndex(bck.getyAxisAttributeIndex());
				vis[i].setxAxisRangeLower(bck.getxAxisRangeLower());
				vis[i].setxAxisRangeUpper(bck.getxAxisRangeUpper());
				vis[i].setyAxisRangeLower(bck.getyAxisRangeLower());
				vis[i].setyAxisRangeUpper(bck.getyAxisRangeUpper());
				vis[i].setInputsSetting(bck.getInputsSetting());
			}
			
			// All plots go out together as one result object on the single output port.
			visualizationOut.deliver(new MultipleVisualizationContainer(vis));
			
		} catch (UserError e) { 
			// A UserError is printed and passed on, like other OperatorExceptions, so the
			// process stops instead of going on without a delivered result.
			e.printStackTrace();
			throw e;
		}
    }
}
