package com.braberix.output;

import com.braberix.context.Context;
import com.braberix.scripting.Script;
import com.braberix.scripting.ScriptRunner;

import java.util.Map;

/**
 * {@link TemplateRenderingStep} that runs a {@link Script} to render the template.
 * <p>The script gets the template bound as <tt>_template</tt> and the output
 * bound as <tt>_out</tt>.</p>
 */
public class ScriptedTemplateRenderingStep extends TemplateRenderingStepBase
{
    // Class variables
    private static final Class<?> CLASS = ScriptedTemplateRenderingStep.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * Code name of this TemplateRenderingStep implementation.
     */
    public static final String STEP_NAME = "scripted-step";

    private Script mScript = null;

    /**
     * Get the script instance to be used by this TemplateRenderingStep implementation.
     */
    public Script getScript() {
        return mScript;
    }

    /**
     * Set the script instance to be used by this TemplateRenderingStep implementation.
     */
    public void setScript(Script script) {
        this.mScript = script;
    }

    /**
     * Default constructor
     */
    public ScriptedTemplateRenderingStep()
    { }

    /**
     * Constructor
     *
     * @param script
     */
    public ScriptedTemplateRenderingStep(Script script)
    {
        this.mScript = script;
    }

    /**
     * @return The const {@link ScriptedTemplateRenderingStep#STEP_NAME}.
     */
    @Override
    public String getStepName() {
        return STEP_NAME;
    }

    @Override
    protected void doExecute(OutputContext context, final Template template)
        throws TemplateRenderingException
    {
        String prefix = CLASS_NAME + ".doExecute(OutputContext, Template)";

        // Runs the script within the output context
        Script script = getScript();

        try {

            // A new runner is built per call, binding the template captured from the final
            // parameter.
            ScriptRunner<Object> runner = new ScriptRunner<Object>() {
                @Override
                protected void doPrepBindingVars(Context scriptContext, Map<String, Object> bindingVars) {
                    bindingVars.put("_template", template);
                    // The cast holds because the runner is run within the OutputContext passed to
                    // runScriptWithin below.
                    bindingVars.put("_out", ((OutputContext) scriptContext).getOutputSupplier().getOutput(Object.class));
                }
            };
            runner.setScript(script);
            runner.runScriptWithin(context);
        }
        catch (Exception cex) {
            // Any exception, checked or runtime, from building or running the script is wrapped,
            // with this step's toString() added for context.
            throw new TemplateRenderingException(prefix + " : " +
                this.toString(),
                cex
            );
        }
    }
}
