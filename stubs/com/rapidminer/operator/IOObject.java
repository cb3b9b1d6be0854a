// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

import java.io.Serializable;

/**
 * Any object passed between operators.
 */
public interface IOObject extends Serializable {
}
