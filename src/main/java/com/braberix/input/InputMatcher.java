package com.braberix.input;

import com.braberix.common.type.Ranked;
import com.braberix.context.Context;

/**
 * A simulator input matcher determines if simulator input, such as an HTTP request,
 * matches certain criteria and returns an {@link InputId} identifying the matched input.
 */
public interface InputMatcher extends Ranked
{

	/**
	 * @param context
	 * @return the matched {@link InputId}, or null if the input does not match
	 */
	public InputId match(Context context);
	
}
