package com.braberix.parms.provider;

import com.braberix.context.Context;
import com.braberix.context.Parameters;

/**
 * Base class for {@link ParametersSource parameter providers}. Note that notes
 * in the description of {@link ParametersSource} apply here, in particular if
 * your parameter provider subclass needs to be cleaned up and/or closed in any way.
 * 
 *
 */
public abstract class ParametersSourceBase implements ParametersSource
{

	//
	// Constructors
	//

	protected ParametersSourceBase()
	{
	}

	/**
	 * <i>The implementation must be thread safe.</i>
	 */
	@Override
	abstract public Parameters retrieve(Context context);
}
