package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;

/**
 * A {@link Parameter parameter} that generates a {@link Parameter#getValue() value}
 * using a {@link Script}.
 * <p>
 *   If there was an error evaluating the script then the value of this parameter
 *   may be <code>null</code>.
 * </p>
 *
 * @see com.braberix.scripting.ScriptRunner
 */
public class ScriptedParameter extends ParameterBase
{
	private static final Class<?> CLASS = ScriptedParameter.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

	// Fields
    // ======
	
	private Script mScript = null;
	
	// Constructors
	// ============
    
	public ScriptedParameter()
	{
		this(null);
	}
	
	public ScriptedParameter(Script script) 
	{
		// A null script is accepted here and in the setter; the missing script is only reported
		// when a value is requested, as an IllegalStateException.
		_setScript(script);
	}

	// Getters/setters
	// ===============
	
	public Script getScript() 
	{
		return mScript;
	}

	public void setScript(Script script) 
	{
		_setScript(script);
	}

	private void _setScript(Script script) 
	{
		mScript = script;
	}
	
	// Protected methods
	// =================
	
	/**
	 * Override this method if you need to put custom objects into the <code>bindings</code>
	 * map. These bindings go to the script.
	 */
	protected void doPrepBindingVars(Context context, Map<String,Object> bindings)
	{
		// By default, we do nothing. Subclasses override this method if they need to
		// do something such as put custom objects into the bindings map.
	}
	
	// Abstract methods implemented
	// ============================
	
	@Override
	protected Object doGetValue(Context context) 
	{
		final String method = CLASS_NAME + ".doGetValue(Context)";
		
		// Handle invalid state
		Script script = getScript();
		// Checked on each evaluation, because setScript can replace or clear the script at any
		// time after construction.
		if (script == null)
		{
			throw new IllegalStateException(method + ": " + "script is null."
					+ " Was the constructor or setter called with non-null argument?");
		}
		
		// Configure the script runner
		ScriptRunner<Object> scriptRunner = new ScriptRunner<Object>(script) {
			
			// Forwards the runner's binding hook to this parameter, so a subclass overriding
			// doPrepBindingVars still gets its objects into the script's bindings.
			@Override
			protected void doPrepBindingVars(Context context, Map<String,Object> bindings)
			{
				ScriptedParameter.this.doPrepBindingVars(context, bindings);
			}

		};
		
		// Run the script
		Object result = scriptRunner.runScriptWithin(context);
		
		// Log, if enabled
		if (LOGGER.isDebugEnabled())
		{
			LOGGER.debug(method + ": " + "script eval result=[" + result + "]");
		}
		
		// The script result is returned as is, with no conversion; it may be null.
		return result;
	}
}
