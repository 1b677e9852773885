package com.braberix.output;

/**
 * Output value encoder.
 */
public interface OutputValueEncoder {

    /**
     * Encode the input value in the given output context.
     */
    public Object encode(OutputContext outputContext, Object inputValue);
}
