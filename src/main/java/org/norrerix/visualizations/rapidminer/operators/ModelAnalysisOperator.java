/*
 * Gathers every object arriving on the extendable input ports and sorts each one into prediction
 * models or example sets. It then delivers one scatterplot source adapter built from both groups
 * on the "visualization" output port. Any input of another type stops the operator with an
 * OperatorException before anything is delivered.
 */
package org.norrerix.visualizations.rapidminer.operators;

import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.Operator;
import com.rapidminer.operator.OperatorDescription;
import com.rapidminer.operator.OperatorException;
import com.rapidminer.operator.learner.PredictionModel;
import com.rapidminer.operator.ports.InputPortExtender;
import com.rapidminer.operator.ports.OutputPort;

import java.util.LinkedList;
import java.util.List;

import org.norrerix.visualizations.rapidminer.scatter.RapidMinerScatterplotSourceObjectAdapter;

/**
 * A RapidMiner operator which will take any set of models and data and create model analysis
 * visualization out of it.
 *
 */
public class ModelAnalysisOperator extends Operator {

    /**
     * Input ports are created through this extender rather than one by one, so the number of
     * connected inputs is open; start() in the constructor activates it.
     */
    protected final InputPortExtender inputObjects = new InputPortExtender("inputs", getInputPorts());
    protected OutputPort chartOutput = getOutputPorts().createPort("visualization");

    public ModelAnalysisOperator(OperatorDescription description) {
        super(description);
        inputObjects.start();
    }

    @SuppressWarnings("unchecked")
	@Override
    public void doWork() throws OperatorException {
    
        // The list is raw because the ports carry mixed object types, and the loop below tells
        // them apart at run time.
        List objects = inputObjects.getData(true);

        List<PredictionModel> predModels = new LinkedList<PredictionModel> ();
        List<ExampleSet> exampleSets = new LinkedList<ExampleSet> ();
        
        for (int i = 0; i < objects.size(); i++) {
        
            Object ith = objects.get(i);
            // Each type keeps the relative order in which its objects came from the ports, and
            // that order carries through to the adapter's arrays.
            if (ith instanceof PredictionModel) predModels.add((PredictionModel) ith);
            else if(ith instanceof ExampleSet) {
                exampleSets.add((ExampleSet) ith);
            } else throw new OperatorException("Input ports restricted to PredictionModels and ExampleSets only.");
        }

        // The arrays are sized exactly to the sorted lists, so with no models or no example sets
        // the adapter receives an empty array rather than null.
        PredictionModel[] pm = new PredictionModel[predModels.size()];
        ExampleSet[] es = new ExampleSet[exampleSets.size()];
        predModels.toArray(pm);
        exampleSets.toArray(es);
        chartOutput.deliver(new RapidMinerScatterplotSourceObjectAdapter(pm, es));
    }    
}
