// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

/**
 * The results of a process run, passed to renderers; only its type is used here.
 */
public class IOContainer {
}
