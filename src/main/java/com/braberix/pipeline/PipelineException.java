package com.braberix.pipeline;

/**
 * Thrown by a pipeline step; the cause carries the step's own exception. Unchecked, so a
 * {@link Pipeline.Callback} may throw it without declaring it.
 */
public class PipelineException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public PipelineException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
