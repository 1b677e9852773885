package com.braberix.disruption;

import java.io.IOException;

/**
 * C is the context type and T the output type. StopProcessingException is unchecked, so its throws
 * entry only documents it.
 */
public interface OutputDisruptor<C, T> {
    /**
     * Disrupts the output from the original node back to the client.
     *
     * @param context   The context providing additional parameters
     *                  supporting the output disruption.
     * @param output    The original output that can be disrupted.
     * @return          true if the output should be disrupted.
     * @throws StopProcessingException- if all processing should stop
     */
    boolean disrupt(C context, T output)
            throws IOException, StopProcessingException;
}
