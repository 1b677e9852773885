package com.braberix.output;

/**
 * Renders a {@link Template} into an output context.
 */   
public interface TemplateRenderer {

    /**
     * Render the template into the specified output context.
     * 
     * @param outputCtx
     * @param template
     */
    void render(OutputContext outputCtx, Template template);
}
