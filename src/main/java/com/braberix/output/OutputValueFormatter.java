package com.braberix.output;

/**
 * Output value formatter.
 */
public interface OutputValueFormatter
{
    /**
     * Format the input value in the given output context.
     */
    public Object format(OutputContext outputContext, Object inputValue);
}
