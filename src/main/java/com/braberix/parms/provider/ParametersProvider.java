package com.braberix.parms.provider;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.Parameters;
import com.braberix.parms.ParameterBase;

import java.io.Closeable;
import java.io.IOException;

/**
 * A {@linkplain Parameter parameter} that produces a value as a {@link Parameters}
 * object.
 * <p>
 * In order to configure a provider, you must use a {@link ParametersSource} by assigning it
 * using the {@link #setParametersSource(ParametersSource)} method.
 * </p>
 * <p>
 * If the source implements {@link Closeable}, it is closed after each retrieval.
 * </p>
 */
public class ParametersProvider extends ParameterBase
{

	//
	// Class members
	//

	private static final Class<?> CLASS = ParametersProvider.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

	//
	// Fields
	//

	private ParametersSource mParametersSource = null;

	//
	// Getters / setters
	//

	public ParametersSource getParametersSource()
	{
		return mParametersSource;
	}

	public void setParametersSource(ParametersSource parametersSource)
	{
		mParametersSource = parametersSource;
	}

	//
	// Abstract methods implemented
	//

	@Override
	protected Parameters doGetValue(Context context)
	{
		final String method = CLASS_NAME + ".getValue(Context context)";

		// Reported at evaluation time, because the source is assigned through a setter after
		// construction.
		if (mParametersSource == null)
		{
			throw new IllegalStateException(method + " : " + "the parameter provider is null");
		}

		Parameters valToReturn = null;
		
		try 
		{
			// The source is asked again on every call; its result is not cached.
			valToReturn = mParametersSource.retrieve(context);
		}
		finally 
		{
			// Clean-up resources if necessary
			if (mParametersSource instanceof Closeable)
			{
				// The source is closed in the finally block, so it is closed even when retrieve
				// throws. The same instance is then reused on the next call.
				Closeable toClose = (Closeable)mParametersSource;
				try 
				{
					// An IOException from close is caught, so a close failure does not discard a
					// value that was already retrieved.
					toClose.close();
				}
				catch (IOException ioException)
				{
					// We just log it.
					LOGGER.error(method + ": " + "exception when closing " + mParametersSource.getClass().getName()
							+ "; exception=" + ioException, ioException);
				}
			}
		}
		
		return valToReturn;
	}

}
