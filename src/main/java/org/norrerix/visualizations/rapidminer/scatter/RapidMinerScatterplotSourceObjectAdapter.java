/*
 * Wraps prediction models and example sets as a RapidMiner result object that carries a single
 * ScatterplotSource. The constructor wraps each input in a RapidMiner data or model source, then
 * picks one of three ScatterplotSourceBase constructors depending on which arrays are empty. When
 * example sets are present, the first one supplies the metadata. getOtherReportables hands back
 * the raw models and example sets so each can appear as a separate result.
 */
package org.norrerix.visualizations.rapidminer.scatter;

import com.rapidminer.example.ExampleSet;
import com.rapidminer.operator.IOObject;
import com.rapidminer.operator.ResultObjectAdapter;
import com.rapidminer.operator.learner.PredictionModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.norrerix.visualizations.rapidminer.renderers.ReportableContainer;
import org.norrerix.visualizations.scatter.sources.DataSource;
import org.norrerix.visualizations.scatter.sources.ModelSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSource;
import org.norrerix.visualizations.scatter.sources.ScatterplotSourceBase;

/**
 * A basic ResultObjectAdapter for RapidMiner implementing <tt>ReportableContainer</tt> which will include
 * a ScatterplotSource into the RapidMiner results tab.
 *
 */
public class RapidMinerScatterplotSourceObjectAdapter extends ResultObjectAdapter implements ReportableContainer {

    private static final long serialVersionUID = 8242951136357182454L;

    @Override
    public Collection<IOObject> getOtherReportables() {

        // Models come first, then example sets; the initial capacity of 2 only presizes the list,
        // which grows as needed.
        List<IOObject> reportables = new ArrayList<IOObject>(2);
        for (int i = 0; i < models.length; i++) reportables.add(models[i]);
        for (int i = 0; i < data.length; i++) reportables.add(data[i]);
        return reportables;
    }

    /**
     * The first example set gives the metadata and is paired with every model. Without example
     * sets, each model's training header gives its attributes.
     */
    public RapidMinerScatterplotSourceObjectAdapter(PredictionModel[] models, ExampleSet[] data) {

        DataSource[] ds = new DataSource[data.length];
        ModelSource[] ms = new ModelSource[models.length];

        for (int i = 0; i < data.length; i++)
            ds[i] = new RapidMinerDataSource(data[i]);

        for (int i = 0; i < models.length; i++)
            ms[i] = data.length == 0 ? new RapidMinerModelSource(models[i]) : new RapidMinerModelSource(models[i], data[0]);

        // Example: 2 models and 0 example sets take the models-only branch; 0 models and 1 example
        // set take the data-only branch, with metadata from that set. When both arrays are empty
        // the first branch runs with an empty model array.
        if (ds.length == 0) source = new ScatterplotSourceBase(ms);
        else if (ms.length == 0) source = new ScatterplotSourceBase(ds, new RapidMinerMetadata(data[0]));
        else
            source = new ScatterplotSourceBase(ds, ms, new RapidMinerMetadata(data[0]));

        // getOtherReportables loops over these two arrays, so they must be set before it is
        // called.
        this.models = models;
        this.data = data;
    }

    public ScatterplotSource getScatterplotSource() {
        return source;
    }

    protected ScatterplotSource source;
    protected PredictionModel[] models;
    protected ExampleSet[] data;

}
