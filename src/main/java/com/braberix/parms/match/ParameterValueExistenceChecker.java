package com.braberix.parms.match;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.match.MatcherBase;
import com.braberix.parms.Parameter;

/**
 * A {@link Matcher matcher} that returns a <code>match</code> if a {@link Parameter parameter}
 * has a non-null value.
 * <p>
 *   After this matcher runs {@link #doMatch(Context)} method, you can call
 *   {@link #getParameterValue(Context)} to get the parameter object's value (if the match succeeded).
 * </p>
 *
*/
public class ParameterValueExistenceChecker extends MatcherBase {

	//
	// Class members
	//
	
	private static final Class<?> CLASS = ParameterValueExistenceChecker.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);
	
	//
	// Fields
	//
	
	private Parameter mParameter = null;
	
	//
	// Getters / setters
	//
	
	/**
	 * Returns the {@link Parameter parameter} whose value we will check for existence.
	 */
	public Parameter getParameter() 
	{
		return mParameter;
	}

	/**
	 * Sets the value of this object's {@link #getParameter() parameter} property.
	 */
	public void setParameter(Parameter parameter)
	{
		mParameter = parameter;
	}

	//
	// Protected methods
	//

	/**
	 * Calls the <code>getValue</code> method on the parameter specified by the 
	 * {@link #getParameter() parameter} property.
	 * <p>
	 *   <i>Override this method if you need to call a method other than <code>getValue</code> on 
	 *   the parameter.</i>
	 * </p>
	 * @param context The context to use in the evaluation. 
	 * 
	 * @return The value of the parameter, or <code>null</code> if there was no parameter specified.
	 */
	
	protected Object getParameterValue(Context context)
	{
		Parameter param = getParameter();
		// When no parameter is configured, the value is null, so doMatch reports no match instead
		// of failing.
		return (param != null) ? param.getValue(context) : null;
	}
	
	//
	// Abstract methods implemented
	//

	/**
	 * Returns <code>true</code> if the parameter has a non-null value.
	 * 
	 * @param context The context to evaluate.
	 */
	@Override
	protected boolean doMatch(Context context) 
	{
		final String method = CLASS_NAME + ".doMatch(Context)";
		
		// Only null counts as absent; an empty string or zero still counts as existing.
		boolean matched = (getParameterValue(context) != null);
		
		if (LOGGER.isDebugEnabled()) 
		{
			Parameter param = getParameter();
			// "n/d" only appears in the log text when no parameter is configured.
			String paramName = (param != null) ? param.getName() : "n/d";
			String matchResultDesc = matched ? "exists" : "doesn't exist";
			
			LOGGER.debug(method + ": " + "parameter with name=" + "'" + paramName + "'" + " " + matchResultDesc);
		}
		
		return matched;
	}
	
}
