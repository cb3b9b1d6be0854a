// Stand-in for the RapidMiner 5 host API (not served by any registry): only the members the project calls.
package com.rapidminer.operator;

import java.util.Arrays;

/**
 * An error caused by the user's setup, identified by its code (the host looks its text up by the code).
 */
public class UserError extends OperatorException {

	private static final long serialVersionUID = 1L;

	public UserError(Operator operator, int code, Object... arguments) {
		super("User error " + code + ": " + Arrays.toString(arguments));
	}
}
