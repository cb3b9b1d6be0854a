// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

/**
 * Description of an operator, read by the host from the operator descriptor; only its type is used here.
 */
public class OperatorDescription {
}
