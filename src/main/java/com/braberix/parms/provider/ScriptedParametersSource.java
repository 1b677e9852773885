package com.braberix.parms.provider;

import com.braberix.context.Context;
import com.braberix.context.MapBackedParameters;
import com.braberix.context.Parameters;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;

/**
 * Provides {@link Parameters} produced by evaluating a {@link Script}.
 * <p>
 *     The script's return value is expected to be a {@link Map} or a {@link Parameters}
 *     object; a <code>null</code> return value results in <code>null</code> parameters.
 * </p>
 * <p>
 *     If {@linkplain #setKeys(NamedKeys) keys} are configured, they are made available to
 *     the script via the '_keys' binding variable.
 * </p>
 */
public class ScriptedParametersSource extends ParametersSourceBase
{
	//
	// Fields
	//
	
	private static final Class<?> CLASS = ScriptedParametersSource.class;
	private static final String CLASS_NAME = CLASS.getName();
	
	private Script mScript = null;
	private NamedKeys mNamedKeys = null;
	
	//
	// Constructors
	//
	
	public ScriptedParametersSource() 
	{
	}

	public ScriptedParametersSource(Script script) 
	{
		mScript = script;
	}

	//
	// Getters / setters
	//
	
	public Script getScript() 
	{
		return mScript;
	}

	public void setScript(Script script) 
	{
		mScript = script;
	}

	public NamedKeys getKeys() 
	{
		return mNamedKeys;
	}

	public void setKeys(NamedKeys keys) 
	{
		mNamedKeys = keys;
	}
	
	//
	// Abstract methods implemented
	//

	/**
	 * Evaluates the {@link #getScript() script} and collects its return value as
	 * parameters.
	 * 
	 * @param context the current context; may be <code>null</code>
	 * 
	 * @return collected parameters
	 */
	@Override
	public Parameters retrieve(Context context)
	{
		final String method = CLASS_NAME + ".retrieve(Context)";
		
		// Configure script runner
		ScriptRunner<Object> scriptRunner = new ScriptRunner<Object>() {

			@Override
			protected void doPrepBindingVars(Context context, Map<String,Object> bindings)
			{
				// Give the script access to the keys, if any
				if (mNamedKeys != null)
				{
					// The keys are computed again with the context of each run, so they can
					// reflect the current request.
					bindings.put("_keys", mNamedKeys.getKeys(context));
				}
			}

		};
		// The script is read through the getter on each call, so a setScript call takes effect on
		// the next retrieval.
		scriptRunner.setScript(getScript());

		Parameters paramsObj = null;
		Object retVal = scriptRunner.runScriptWithin(context);
		
		// Expected script to return an object that we can convert to Parameters
		if (retVal != null)
		{
			// Map is tested before Parameters, so an object that is both is wrapped as a map.
			if (retVal instanceof Map<?,?>)
			{
				// The map is assumed to have string keys; the cast is not checked here.
				Map<String, Object> paramsMap = (Map<String, Object>)retVal;
				paramsObj = new MapBackedParameters(paramsMap);
			}
			else if (retVal instanceof Parameters)
			{
				paramsObj = (Parameters)retVal;
			}
			else
			{
				// Any other result type fails this retrieval with a RuntimeException that names
				// the class it got.
				throw new RuntimeException(method + ": " + "expected script result to be Map or Parameters. Got " + retVal.getClass());
			}
		}
		
		// A null script result gives null parameters rather than an empty set.
		return paramsObj;

	}


}
