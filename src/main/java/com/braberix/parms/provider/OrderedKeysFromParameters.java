package com.braberix.parms.provider;

import com.braberix.context.Context;
import com.braberix.parms.Parameter;

import java.util.LinkedList;
import java.util.List;

/**
 * An implementation of {@link OrderedKeys} that maintains a list of
 * {@linkplain Parameter parameters} that are evaluated on the fly 
 * and converted to a collection of keys provided by the 
 * {@link #getKeys(Context)} method.
 * 
 *
 */
public class OrderedKeysFromParameters extends OrderedKeysBase
{

	//
	// Fields
	//

	private Iterable<Parameter> mKeyParameters = null;

	//
	// Getters / setters
	//

	public Iterable<Parameter> getParameters()
	{
		return mKeyParameters;
	}

	public void setParameters(Iterable<Parameter> parameters)
	{
		mKeyParameters = parameters;
	}

	//
	// Abstract methods implemented
	//

	/**
	 * Returns a collection of object keys to be used with the given <code>context</code>.
	 * 
	 * @param context The context for a specific invocation.
	 * @return An ordered collection of keys provided by this object.
	 */
	@Override
	public Iterable<Object> getKeys(Context context)
	{
		// A new list is built on each call, so callers never share or change the configured keys.
		List<Object> keysList = new LinkedList<Object>();
	
		// Add the keys to the list
		Iterable<Parameter> parms = getParameters();
		// With no parameters configured, the result is an empty list rather than null.
		if (parms != null)
		{
			for (Parameter parm : parms)
			{
				// A null value is still added, so each key stays at the same position as its
				// parameter.
				Object key = parm.getValue(context);
				keysList.add(key);
			}
		}
	
		return keysList;
	}
}
