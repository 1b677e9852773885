package com.braberix.output.placeholder;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputValue;
import com.braberix.output.Placeholder;
import com.braberix.output.ValueResolvingException;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;

/**
 * A specialized placeholder to resolve to the result of a scripted expression.
 * The placeholder's value is the result of running the script.
 */
public class ScriptedPlaceholder extends Placeholder
{
    //----------------------------------
    // Private
    //----------------------------------

    private static final String CLASS_NAME = ScriptedPlaceholder.class.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(ScriptedPlaceholder.class);

    //----------------
    // Configuration properties

    private Script mScript = null;


    //----------------------------------
    // Construction
    //----------------------------------

    /**
     * Default Ctor
     */
    public ScriptedPlaceholder() { }

    public ScriptedPlaceholder(Script script) {
        mScript = script;
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public Script getScript() {
        return mScript;
    }

    public void setScript(Script script) {
        mScript = script;
    }

    @Override
    protected CharSequence doSpecificPropsToString()
    {
        StringBuilder sb = new StringBuilder(128);

        // first, props of the super class
        sb.append(super.doSpecificPropsToString());

        // then our own props
        String expr = null;
        Script script = getScript();
        // Without a script, the expression prints as null.
        if (script != null) {
            expr = script.getExpression();
        }
        sb.append(",").append("expression:'").append(expr).append("'");

        return sb;
    }

    //------------------------
    // Overrides

    @Override
    protected Object doGetValue(OutputContext context)
    {
        final String METHOD_NAME = CLASS_NAME + ".doResolve(OutputContext, OutputValue)";

        // The output value is fetched before the script runs so it can be bound for the script to
        // read.
        OutputValue outVal = getOutputValue(context);
        Script script = getScript();

        Object result = null;

        try {
            ScriptRunner<Object> runner = new ScriptRunner<Object>()
            {
                /**
                 * Exposes the output value to the script as the "_value" variable.
                 *
                 * @param scriptCtx   The script context
                 * @param bindingVars The variables bound for the script
                 */
                @Override
                protected void doPrepBindingVars(Context scriptCtx, Map<String, Object> bindingVars)
                {
                     // Scripts reference the current output value by the name "_value".
                     bindingVars.put("_value", outVal);
                }
            };
            runner.setScript(script);
            result = runner.runScriptWithin(context);
        }
        catch (Exception ex) {
            throw new ValueResolvingException(
                METHOD_NAME + " : " + toString() + ": " + ex,
                ex);
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD_NAME + ": " +
                "expression=" + script.getExpression() + ";script" +
                " eval returned=" + result);
        }

        return result;
    }

}
