/*
 * Renders a template by running each step of a subclass-supplied rendering pipeline against the
 * output context and template. render() is final and checks both arguments for null before calling
 * doRender. doRender fetches the pipeline, visits its steps through forEachStep, wraps any
 * exception a step throws in TemplateRenderingException and logs each step's duration at debug
 * level.
 */
package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.pipeline.Pipeline;

/**
 * Renders this template. 
 * Rendering logic is defined by the rendering pipeline.
 * Rendering pipeline object can contain different sequence
 * of instances of a {@link TemplateRenderingStep} interface
 * doing particular steps that rendering the template consists
 * of.
 */   
public abstract class TemplateRendererBase
implements TemplateRenderer {

    private static final Class<?>
    CLASS = TemplateRendererBase.class;
    
    private static final String
    CLASS_NAME = CLASS.getName();
    
    private static final Logger
    LOGGER = LoggerFactory.getLogger(CLASS);

    protected TemplateRendererBase() {
    }
    
    public final void render(OutputContext outputCtx, Template t) {
        
        final String METHOD_NAME =
        CLASS_NAME + ".execute(OutputContext, Template)";
        
        if (outputCtx == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " + 
            "invalid outputContext=null");
        }

        if (t == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " + 
            "invalid template=null");
        }
        doRender(outputCtx, t);
    }
    
    /**
     * Needs to be defined by subclasses.
     * @return the pipeline of rendering steps
     */
    public abstract RenderingPipeline getRenderingPipeline();
    
    protected void doRender(final OutputContext outputCtx, final Template t)
    throws TemplateRenderingException {
        
        final String METHOD_NAME =
        CLASS_NAME + ".doRender(OutputContext, Template)";
        
        // Get the rendering pipeline and execute it
        RenderingPipeline pipeline = getRenderingPipeline();
        
        // A null pipeline is reported as IllegalStateException, since it comes from the subclass
        // and not from the caller's arguments.
        if (pipeline == null) {
            throw new IllegalStateException(METHOD_NAME + ": " + 
            "the rendering pipeline is null");
        }
        
        pipeline.forEachStep(new Pipeline.Callback<TemplateRenderingStep>() {
            
            // Invoked once per pipeline step with the step's registered name, which is the name
            // used in the log messages.
            public void handle(Pipeline<TemplateRenderingStep> pipeline
                         , String stepName
                         , TemplateRenderingStep step) {
                long startNanos = System.nanoTime();
                try {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(METHOD_NAME + ": " +
                            "executing step '" + stepName + "'...");
                    }
                    step.execute(outputCtx, t);
                } catch (Exception e) {
                    // Every exception, including a TemplateRenderingException thrown by the step
                    // itself, is wrapped again, so the step's own failure is reached through
                    // getCause().
                    throw new TemplateRenderingException(
                    METHOD_NAME + ": " + e.toString(), e);
                } finally {
                    // Runs in finally, so the duration is logged for failing steps too; for
                    // example 2500000 ns prints as 2500000ns/2.50ms.
                    long elapsedNanos = System.nanoTime() - startNanos;
                    if (LOGGER.isDebugEnabled()) {
                        String msg = String.format(
                        METHOD_NAME + ": " +
                        "step '%s' executed in %dns/%.2fms",
                        stepName,
                        elapsedNanos,
                        (elapsedNanos/1000000f));
                        LOGGER.debug(msg);
                    }
                }
            }
       });
    }
}// end TemplateRendererBase
