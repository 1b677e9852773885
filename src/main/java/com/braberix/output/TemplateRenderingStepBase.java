/*
 * Base for rendering steps that checks the output context and template for null, runs the
 * subclass's doExecute and logs how long it took at debug level. The log names the step by its
 * runtime class name rather than by getStepName().
 */
package com.braberix.output;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

/**
 * Base class for template rendering steps; validates the
 * arguments and logs the execution time of the step.
 */   
public abstract class TemplateRenderingStepBase
implements TemplateRenderingStep {
	
	private static final String
	CLASS_NAME = TemplateRenderingStepBase.class.getName();
	
    private static final Logger
    LOGGER = LoggerFactory.getLogger(TemplateRenderingStepBase.class);

    protected TemplateRenderingStepBase() {
    }
    
    public abstract String getStepName();
    
    public void execute(OutputContext outputCtx, Template t)
    throws TemplateRenderingException {
        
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
        // Timing starts after validation, so calls rejected for null arguments are neither timed
        // nor logged.
        long startNanos = System.nanoTime();
        try {
        	doExecute(outputCtx, t);
        } finally {
	        // In finally, so a failing doExecute still has its time logged before the exception
	        // propagates; 1234000 ns prints as 1.23ms.
	        long elapsedNanos = System.nanoTime() - startNanos;
	        if (LOGGER.isDebugEnabled()) {
	            String stepClassName = this.getClass().getName();
	            String msg = String.format(
	            METHOD_NAME + ": " +
	            "step '%s' executed in %dns/%.2fms",
	            stepClassName,
	            elapsedNanos,
	            (elapsedNanos/1000000f));
	            LOGGER.debug(msg);
	        }
        }
    }

    protected abstract void doExecute(OutputContext outputCtx, Template t)
    throws TemplateRenderingException;
}// end TemplateRenderingStepBase
