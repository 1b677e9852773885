/*
 * Tries each input matcher in list order and returns the first non-null InputId, clearing the
 * shared context after each miss so the next matcher starts empty. With no list, an empty list or
 * no match, the result is null.
 */
package com.braberix.input;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;

import java.util.Collections;
import java.util.List;

/**
 * Tries each {@link InputMatcher} in order and returns the first match,
 * clearing the context after each matcher that does not match.
 */
public class MultiInputMatcher extends InputMatcherBase
{
	private static final String CLASS_NAME = MultiInputMatcher.class.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(MultiInputMatcher.class);
	
	private List<InputMatcher> mInputMatcherList = null;

	public MultiInputMatcher()
	{
	}

	public MultiInputMatcher(List<InputMatcher> inputMatchers)
	{
		setMatcherList(inputMatchers);
	}

	private void setMatcherList(List<InputMatcher> inputMatchers) {
		mInputMatcherList = Collections.unmodifiableList(inputMatchers);
	}
	
	@Override
	public InputId match(Context context) {
		final String methodSpec = CLASS_NAME + ".match(Context)";
		if (LOGGER.isTraceEnabled()) { LOGGER.trace(methodSpec); }
		
		InputId inputId = null;
		
		if (mInputMatcherList != null) {
			for (InputMatcher inputMatcher : mInputMatcherList) {
				inputId = inputMatcher.match(context);
				if (inputId != null) {
					return inputId;
				}
				// A missed matcher may have left parameters in the context, as
				// MatchAllInputMatcher does. Clearing keeps them from leaking into the next
				// matcher, and it also runs after the last miss.
				context.clear();
			}
		}
		
		return inputId;
	}

}
