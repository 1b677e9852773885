/*
 * Unchecked exception for Base64 encoding failures. Base64Utils.encode(String, String) throws it,
 * with the original as cause, when the named character set is unsupported.
 */
package com.braberix.common.base64;

/**
 * Normal {@link RuntimeException} constructors.
 */
public class Base64EncoderException extends RuntimeException {
    private static final long serialVersionUID = 9208356742536240926L;

    public Base64EncoderException() {
        super();
    }

    public Base64EncoderException(Throwable cause) {
        super(cause);
    }

    public Base64EncoderException(String message) {
        super(message);
    }

    /**
     * Base64Utils uses this form, putting the routine name and the caught exception into the
     * message.
     */
    public Base64EncoderException(String message, Throwable cause) {
        super(message, cause);
    }

}
