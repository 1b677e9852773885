package com.braberix.input;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.match.Matcher;
import com.braberix.parms.ParametersProcessor;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * {@link InputMatcher} that evaluates a list of {@link com.braberix.match.Matcher}s to determine if an input matches.
 * All Matchers must return a positive match, else the input does not match.
 *
 * <p><b>NOTE:</b> An optional {@link ParametersProcessor} can be defined to process input parameters for use by the {@link com.braberix.match.Matcher}s.
 * The {@link com.braberix.context.Context} will be cleared before this Matcher executes the configured
 * ParametersProcessor to provide the parameters to sub-Matchers.
 */
public class MatchAllInputMatcher extends InputMatcherBase
{
    private static final Class<?> CLASS = MatchAllInputMatcher.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

	/**
	 * With the default empty list, match always returns null, because matched stays false.
	 */
	private List<Matcher> mMatchers = new LinkedList<>();
	private ParametersProcessor mParametersProcessor = null;
	private InputId mInputId;

	public MatchAllInputMatcher()
	{
	}

	public MatchAllInputMatcher(List<Matcher> matchers)
	{
		setMatcherList(matchers);
	}

	/**
	 * Sets a list of {@link Matcher}s to be evaluated.
	 *
	 * @param matchers
	 */
	public void setMatcherList(List<Matcher> matchers) {
		if (matchers != null) {
			// The caller's list is wrapped, not copied, so later changes to it remain visible.
			// Passing null keeps the current list.
			mMatchers = Collections.unmodifiableList(matchers);
		}
	}

	public List<Matcher> getMatcherList() {
		return mMatchers;
	}

    /**
     * Returns an optional {@link ParametersProcessor} used to process input parameters.
     *
     * @return {@link ParametersProcessor}
     */
    public ParametersProcessor getParametersSupplier() {
        return mParametersProcessor;
    }

    /**
     * Optionally set a {@link ParametersProcessor} to generate parameters before executing the
     * matchers. This operation is destructive to any parameters stored in the {@link Context}.
     * Generated parameters can be used by a {@link Matcher}.
     *
     * @param parametersSupplier An object capable of producing parameters by processing other elements of the
     *                           {@link Context}, such as input data itself.
     */
    public void setParametersSupplier(ParametersProcessor parametersSupplier) {
        mParametersProcessor = parametersSupplier;
    }

    public InputId getInputId() {
		return mInputId;
	}

	public void setInputId(InputId inputId) {
		mInputId = inputId;
	}

	public String getInputIdAsString() {
		return (mInputId != null) ? mInputId.getIdAsString() : null;
	}

	@Override
	public InputId match(final Context context) {
		final String methodSpec = CLASS_NAME + ".match(Context)";
		if (LOGGER.isTraceEnabled()) { LOGGER.trace(methodSpec); }

		ParametersProcessor parametersSupplier = getParametersSupplier();
		if (parametersSupplier != null) {
		    // Clear any pre-existing parameters stored in the context because these will be
            // provided by the configured ParametersSupplier.
            context.clear();
            parametersSupplier.process(context, new ParametersProcessor.ParameterProcessorCallback() {
                @Override
                public Status process(String name, Object value) {
                    // When a name repeats, the later value wins. The warning reports the value
                    // that was replaced.
                    Object oldValue = context.put(name, value);
                    if (oldValue != null && LOGGER.isWarnEnabled()) {
                        LOGGER.warn(methodSpec + ": " +
                                "duplicate parameter name='" + name + "' detected; " +
                                "parameter overwritten; " +
                                "old='" + oldValue + "'");
                    }
                    // Always continuing means the processor is never asked to stop early.
                    return Status.CONTNUE;
                }
            });
        }

        // No matchers means no match. An empty list does not match everything.
        boolean matched = false;
		if (mMatchers != null) {
			// Process each Matcher sequentially.
			// All Matchers must return true to match.
			for (Matcher matcher : mMatchers) {
                if (LOGGER.isDebugEnabled()) { LOGGER.debug(methodSpec + ": " + "executing matcher=" + matcher); }
				matched = matcher.match(context);
                if (LOGGER.isDebugEnabled()) { LOGGER.debug(methodSpec + ": " + "matcher=" + matcher + " returned " + matched); }
				if (!matched) {
					// Matching stops at the first failing matcher, so later matchers never run or
					// touch the context.
					break;
				}
			}
		}

		// Even on a match the result can be null if no InputId was set.
		return !matched ? null : getInputId();
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		// <class>={
		buffer.append(getClass().getName());
		buffer.append("={");

		// inputId
		String inputIdAsString = getInputIdAsString();
		buffer.append("inputId")
			.append(":")
			.append(inputIdAsString);

		// matchers=[...]
		buffer.append(",")
			.append("matchers=[");

		int count = 0;
		if (mMatchers != null) {
			for (Matcher matcher : mMatchers) {
				if (count > 0) {
					buffer.append(",");
				}
				buffer.append(matcher);
				++count;
			}
		}
		buffer.append("]");  // matchers

		buffer.append("}");  // <class>

		return buffer.toString();
	}

}
