package com.braberix.scripting;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.SimAttribute;

import java.util.HashMap;
import java.util.Map;

/**
 * A utility class for assisting in executing scripts using APIs's scripting interfaces.
 *
 *
 * @param <R> the type of the object being returned from running a script.
 *
 * @see ScriptExecutor
 *
 */
public class ScriptRunner<R>
{

    private static final Class<?> CLASS = ScriptRunner.class;

    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    private Script mScript = null;


    public ScriptRunner()
    {
        // With no script, runScriptWithin fails with a NullPointerException until setScript is
        // called.
        this(null);
    }

    public ScriptRunner(Script script)
    {
        _setScript(script);
    }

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

    /**
     * Runs after the standard variables are in place, so entries put here replace any of the same
     * name.
     */
    protected void doPrepBindingVars(Context context, Map<String,Object> bindingVars)
    {
        // empty
    }

    private Map<String,Object> prepBindingVars(Context context)
    {
        // A fresh map on each run, so bindings never carry over between runs.
        Map<String,Object> bindingVars = new HashMap<String,Object>();

        ////////////////////////////////////
        // Put 'context' in binding vars
        ////////////////////////////////////
        bindingVars.put("_context", context);

        // "_context" is bound even when null; the context-derived variables are then skipped.
        if (context != null)
        {
            ////////////////////////////////////
            // Put 'input' in binding vars
            ////////////////////////////////////
            Object input = context.get(SimAttribute.INPUT);
            // Unlike "_request", "_input" is bound only when the input is not null.
            if (input != null) {
                bindingVars.put("_input", input);
            }

            ////////////////////////////////////
            // Initialize common binding variables using the utility class provided.
            ////////////////////////////////////
            ScriptBindingsInitializer.initBindings(bindingVars, context);
        }

        ////////////////////////////////////
        // Sub-class hook for additional binding vars
        ////////////////////////////////////
        doPrepBindingVars(context, bindingVars);

        return bindingVars;
    }

    /**
     * Runs this runner's script with binding variables prepared from the specified context.
     * @param context The context used to prepare the binding variables; may be {@code null}.
     * @return the result of running the script
     * @throws ScriptingException when there is an error running the script
     */
    public R runScriptWithin(Context context) throws ScriptingException
    {
        String methodName = CLASS_NAME + ".runScriptWithin(Context)";

        R result = null;

        // The cast to R is unchecked, so a wrong result type surfaces as a ClassCastException in
        // the caller, not here.
        Script script = this.getScript();

        ////////////////////////////////////////////////////
        // Prepare binding vars and evaluate script
        ////////////////////////////////////////////////////
        try {
            // Cast the returned result, which can of course silently fail
            result = (R) script.eval(prepBindingVars(context));
        }
        catch (ScriptingException e) {
            // The error is logged here and rethrown with the script text added and the original
            // kept as its cause. Other runtime exceptions pass through unlogged and unwrapped.
            String errMsg = methodName + " : " + "script=" + script + ": " + e.getMessage();
            LOGGER.error(errMsg);
            throw new ScriptingException(errMsg, e);
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(methodName + ": " + "script=" + script + ";result=" + result);
        }

        return result;
    }

}
