package com.braberix.parms.match;

import com.braberix.context.Context;
import com.braberix.parms.Parameter;

/**
 * A text matcher that uses the value of a referenced
 * {@link Parameter} as one operand.  
 */
public class RefParameterTextMatcher extends ParameterBasedTextMatcher
{
	//
	// Fields
	//
	
	private Parameter mParameter = null;
	
	
	//
	// Constructors
	//
	
	public RefParameterTextMatcher() 
	{
		super();
	}
	
	public RefParameterTextMatcher(Parameter parameter) 
	{
		super();
		
		// The parameter may be null; the base class then treats the parameter value as null.
		_setParameter(parameter);
	}

	
	//
	// Getters / setters
	//
	
	/**
	 * Returns the referenced {@link Parameter parameter}.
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
		_setParameter(parameter);
	}
	
	public void _setParameter(Parameter parameter)
	{
		mParameter = parameter;
	}

	//
	// Abstract methods implemented
	//
	
	@Override
	protected Parameter getParameter(Context context) 
	{
		// The context is ignored; the same configured parameter is used on every call.
		return getParameter();
	}
}
