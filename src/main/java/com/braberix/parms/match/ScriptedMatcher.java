package com.braberix.parms.match;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.match.MatcherBase;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;

/**
 * An implementation of the {@link Matcher} interface
 * that evaluates a {@link Script}.
 * <p>
 *   The value of the script is expected to be boolean. 
 *   If the script returns <code>null</code>, the
 *   return value will default to <code>false</code>.
 * </p>
 */
public class ScriptedMatcher extends MatcherBase
{
	private static final Class<?> CLASS = ScriptedMatcher.class;
	private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

	// Fields
    // ======
	
	private Script mScript = null;
	
	// Constructors
	// ============
    
	public ScriptedMatcher()
	{
		this(null);
	}
	
	public ScriptedMatcher(Script script) 
	{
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
	protected boolean doMatch(Context context) 
	{
		final String method = CLASS_NAME + ".match(Context)";
        
		// Handle invalid state
		Script script = getScript();
		// A missing script is reported when matching is attempted, not when the matcher is built.
		if (script == null)
		{
			throw new IllegalStateException(method + ": " + "script is null."
					+ " Was the constructor or setter called with non-null argument?");
		}
		
		// We return false by default
		boolean valToReturn = false;
		
		// Configure the script runner
		ScriptRunner<Boolean> scriptRunner = new ScriptRunner<Boolean>(script) {
			
			// Forwards the runner's binding hook, so subclass overrides of doPrepBindingVars reach
			// the script.
			@Override
			protected void doPrepBindingVars(Context context, Map<String,Object> bindings)
			{
				ScriptedMatcher.this.doPrepBindingVars(context, bindings);
			}

		};
		
		// Run the script
		Boolean matchObj = scriptRunner.runScriptWithin(context);
		
		// Process match result
		if (matchObj != null)
		{
			// Unboxed only after the null check; a script that returns null yields false instead
			// of a NullPointerException.
			valToReturn = (boolean)matchObj;
		}
		
		// Log, if enabled
		if (LOGGER.isDebugEnabled())
		{
			// The log message is built only when debug is on, so the string work is skipped
			// otherwise.
			StringBuilder logMsg = new StringBuilder();
			logMsg.append(method + ": ");
			logMsg.append("script eval result=[" + matchObj + "]; returning [" + valToReturn + "]");
			
			LOGGER.debug(logMsg.toString());
		}
		
		return valToReturn;
	}
}
