package com.braberix.parms.provider;

import com.braberix.context.Context;
import com.braberix.parms.Parameter;
import com.braberix.parms.ParametersCollector;
import com.braberix.parms.ParametersProcessor;

import java.util.Map;

/**
 * A {@link NamedKeys} implementation that populates additional keys from
 * {@link Parameter parameters} specified by {@link #getParameters()}. 
 * The key's <i>name</i> is the parameter's <i>name</i> while the key's <i>value</i>
 * is the parameter's <i>value</i>.
 * <p>
 *   Since this object extends {@link HierarchicalNamedKeys}, it is allowed to have 
 *   {@link #getDefaultKeys() keys defined}. Values of named parameters that have the same name 
 *   as one of the default key names will override those default values.
 * </p>
 * 
 *
 */
public class NamedKeysFromParameters extends HierarchicalNamedKeys
{

	//
	// Fields
	//

	private Iterable<Parameter> mKeyParameters = null;
	
	//
	// Getters / setters
	//
	
	/**
	 * Returns an iterable set of parameters that will be used to 
	 * populate {@link NamedKeys}.
	 * @return parameters for populating {@link NamedKeys}.
	 */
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

	@Override
	protected void doPopulateKeys(final Context context, final Map<String, Object> keys)
	{
		// Handle trivial case
		if (mKeyParameters == null)
		{
			// With no parameters configured, the keys remain exactly the defaults.
			return;
		}

		ParametersCollector parmsCollector = new ParametersCollector();
		parmsCollector.setParameters(mKeyParameters);

		// Process the parameters, putting each evaluated value into the keys
		parmsCollector.process(context, new ParametersProcessor.ParameterProcessorCallback() {
			
			/**
			 * Collects key name/value pairs using the parameter name as the key name and
			 * the parameter's value at this moment as key value.
			 * <p>
			 *     <b>NOTE: </b> Do not call this method directly.
			 * </p>
			 * @param name The name of the parameter (e.g. the key name).
			 * @param value The <i>unevaluated</i> value of the parameter.
			 * @return 
			 */
			@Override
			public ParametersProcessor.ParameterProcessorCallback.Status process(String name, Object value)
			{
				// We expect parameters to be used to compute key values
				if (value != null)
				{
					// A Parameter value is evaluated against the current context; any other value
					// is used as it is.
					if (value instanceof Parameter)
					{
						Parameter parameter = (Parameter) value;
						// Compute parameter value
						value = parameter.getValue(context);
					}
				}
				
				// If we collected a map of keys, put all of them into the keys
				if (value != null && (value instanceof Map<?, ?>))
				{
					// A Map value adds all of its entries, and the parameter's own name is not
					// added as a key. Entries replace keys of the same name that are already
					// present, including defaults.
					Map<?, ?> mapObj = (Map<?, ?>) value;
					// The map's keys are assumed to be strings; the cast is not checked here.
					keys.putAll((Map<? extends String, ? extends Object>) mapObj);

				}
				else
				{
					// Just a single-valued key
					keys.put(name, value);
				}
				// Every entry is processed, because the callback always asks to continue. A later
				// parameter with the same name replaces an earlier one.
				return ParametersProcessor.ParameterProcessorCallback.Status.CONTNUE;
			}

		});

		return;

	}
}
