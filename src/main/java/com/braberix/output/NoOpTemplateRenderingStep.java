package com.braberix.output;

/**
 * No-op template rendering step.
 */
public class NoOpTemplateRenderingStep implements TemplateRenderingStep {

    /**
     * Gets the name of this rendering step.
     *
     * @return  the name of this rendering step.
     */
    public String getStepName() {
        // Fixed name. execute() leaves both the context and the template unchanged, so this step
        // never fails.
        return "noop";
    }

    /**
     * Executes this rendering step on the specified template using the specified context.
     * No-op implementation does nothing.
     *
     * @param context   - context for resolving the template.
     * @param template  - the template to render.
     */
    public void execute( OutputContext context, Template template )
        throws TemplateRenderingException {
    }

}
