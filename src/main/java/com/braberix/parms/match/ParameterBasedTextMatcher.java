package com.braberix.parms.match;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.match.TextMatchOp;
import com.braberix.match.TextValueOpMatcherBase;
import com.braberix.parms.Parameter;

/**
 * An abstract base class for implementing custom {@link Matcher matchers} that use a
 * {@link Parameter} value as one of the said matcher's operands.
 * <p>
 *   <i>Subclasses must implement the {@link #getParameter(Context)} method</i>
 * </p>
 * <p>
 *   {@link RefParameterTextMatcher} is a subclass of this class.
 * </p>
 */
public abstract class ParameterBasedTextMatcher extends TextValueOpMatcherBase
{
	//
	// Class members
	//
	
	private static final Class<?> CLASS = ParameterBasedTextMatcher.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

	//
	// Constructors
	//
	
	protected ParameterBasedTextMatcher() 
	{
		// Only the no-argument constructor defaults the operation to EQUALS; the other
		// constructors take the operation from the caller.
		super();
		
		// Default operation is EQUALS
		setMatchOp(TextMatchOp.EQUALS);
	}

	protected ParameterBasedTextMatcher(TextMatchOp operation, String value)
	{
		setMatchOp(operation);
		setValue(value);
	}
	
	protected ParameterBasedTextMatcher(String operation, String value) 
	{
		// The operation arrives here as text and goes through setOperation, not setMatchOp.
		setOperation(operation);
		setValue(value);
	}

	// Abstract methods implemented
	//
	
	@Override
	protected boolean doMatch(Context context) 
	{
		final String method = CLASS_NAME + ".doMatch(Context)";
		
		// Preprocess configuration so we can use these values without worrying about changes
		boolean negate = getNegate();
		// These local copies are read once and are used for the log messages below.
		TextMatchOp operation = getMatchOp();
		String valueToCheckAgainst = getValue();

		// Log, if enabled
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(method + ": "
					+ this.getClass().getSimpleName()
					+ " evaluating \"" + (negate?" not ":"") 
					+ operation + " '" + valueToCheckAgainst + "'\"...");
		}
		
		// Get the parameter value
		Object parameterVal = getParameterValue(context);
		// Non-string values are compared by their toString form. For example, a Long of 42 is
		// matched as the text "42".
		String paramString;
		if (parameterVal instanceof String)
		{
			paramString = (String)parameterVal;
		}
		else if (parameterVal != null)
		{
			paramString = parameterVal.toString();
		}
		else
		{
			// A null value, or no parameter at all, reaches the text operation as null; this
			// method does not turn it into an empty string.
			paramString = null;
		}
		
		// Check if param value matches the value we are evaluating 
		boolean matched = checkForMatch(paramString);
		
		// Log result, if enabled
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(method + ": "
					+ this.getClass().getSimpleName()
					+ " evaluating \"" + (negate?" not ":"") 
					+ operation + " '" + valueToCheckAgainst + "'\" resulted in "
					+ (matched?"match":"mismatch"));
		}

		return matched;
	}
	
	// Abstract methods
	//
	
	/**
	 * Returns the parameter whose value this matcher evaluates.
	 * <p>
	 *   You must implement this method and return a {@link Parameter} 
	 *   instance. A <code>null</code> return value is treated as a
	 *   <code>null</code> parameter value.
	 * </p>
	 * @return Returns the parameter whose value this matcher evaluates.
	 */
	protected abstract Parameter getParameter(Context context);
	
	// Protected methods
	//

	/**
	 * Returns the value of the parameter.
	 * @param context The current context.
	 * @return The parameter's value, or <code>null</code> if there is no parameter.
	 */
	protected Object getParameterValue(Context context)
	{
		Object valToReturn = null;
		
		// The context is passed on, so a subclass may pick a different parameter for each call.
		Parameter parameter = getParameter(context);
		if (parameter != null)
		{
			valToReturn = parameter.getValue(context);
		}
		
		return valToReturn;
	}
	
	/**
	 * Compares the specified parameter value with this matcher's 
	 * configuration.
	 * 
	 * @param parameterVal parameter value to compare with;
	 * 
	 * @return returns <code>true</code> if the specified value 
	 *  matches this matcher's configuration; otherwise returns 
	 *  <code>false</code>.
	 */
	protected boolean checkForMatch(String parameterVal) 
	{
		final String method = CLASS_NAME + ".checkForMatch(String parameterValue)";
		
		// Get text operation
		TextMatchOp textOp = getMatchOp();
		// Checked before matching, so a missing operation shows up as an IllegalStateException
		// rather than a NullPointerException inside the match.
		if (textOp == null)
		{
			throw new IllegalStateException(method + ": " + "match operation is null");
		}
		
		// Get text value to check against
		String valueToCheckAgainst = getValue();

		// Evaluate expression
		boolean match = textOp.match(parameterVal, valueToCheckAgainst);
		
		// Log, if enabled
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(method + ": " + "'" + parameterVal + "' " + textOp.getName() + " '" + valueToCheckAgainst + "' evaluated to " + match);
		}
		
		return match;
	}
}
