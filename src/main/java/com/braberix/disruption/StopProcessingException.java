package com.braberix.disruption;

/**
 * The StopProcessingException is thrown from {@link OutputDisruptor}
 * implementations to stop further processing.
 */
public class StopProcessingException extends RuntimeException {
    private static final long serialVersionUID = 5929649839633318860L;
    
    /**
     * Unchecked, so it passes through callers that do not declare it.
     */
    public StopProcessingException(String msg) {
        super(msg);
    }

    public StopProcessingException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
