package org.norrerix.visualizations.rapidminer.renderers;

import com.rapidminer.operator.IOObject;

import java.util.Collection;

/**
 * An interface claiming 'another' RapidMiner IOObjects might be wrapped in this one. They would be treated
 * as separate reportables and be readily available in the 'Results' tab of RapidMiner GUI.
 *
 */
public interface ReportableContainer {

    /**
     * Each returned object is listed as a result of its own.
     */
    public Collection<IOObject> getOtherReportables();
}
