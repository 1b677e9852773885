package com.braberix.output;

/**
 * The interface for all objects that
 * contribute to rendering a template.
 * <p>
 * Invoking a sequence of rendering steps 
 * is typically done using a {@link RenderingPipeline}.
 */   
public interface TemplateRenderingStep {

	/**
	 * @return the distinct name of this rendering step.
	 */
	String getStepName();

    /**
     * Execute this rendering step on the passed in arguments.
     * 
     * @param outputCtx
     * @param t
     * @throws TemplateRenderingException
     */
    void execute(OutputContext outputCtx,Template t)
    throws TemplateRenderingException;
}// end TemplateRenderingStep
