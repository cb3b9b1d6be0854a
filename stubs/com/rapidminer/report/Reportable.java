// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.report;

/**
 * Something the host can put into a report.
 */
public interface Reportable {
}
