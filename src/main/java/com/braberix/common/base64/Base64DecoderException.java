/*
 * Unchecked exception for Base64 decoding failures. Base64Utils throws it when the requested
 * character set is unsupported, keeping the original exception as the cause.
 */
package com.braberix.common.base64;

/**
 * Normal {@link RuntimeException} constructors.
 */
public class Base64DecoderException extends RuntimeException {
	private static final long serialVersionUID = -6723635465569210063L;

	public Base64DecoderException() {
        super();
    }
    public Base64DecoderException(Throwable cause) {
        super(cause);
    }
    public Base64DecoderException(String message) {
        super(message);
    }
    /**
     * Base64Utils calls this form with the routine name and the caught exception as the message,
     * and that exception as the cause.
     */
    public Base64DecoderException(String message, Throwable cause) {
        super(message, cause);
    }
}
