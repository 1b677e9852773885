/*
 * Passes each value through unchanged, and getInstance() hands out one shared instance; null never
 * reaches doFormat because the inherited format() returns null first.
 */
package com.braberix.output.formatter;

import com.braberix.output.OutputContext;
import com.braberix.output.OutputValueFormatter;

/**
 * Does not perform any formatting on the value presented.
 */
public class NoOpValueFormatter extends OutputValueFormatterBase {

    /**
     * Holds no state, so a single instance can be shared by all callers.
     */
    private static final OutputValueFormatter INSTANCE = 
        new NoOpValueFormatter();

    public static OutputValueFormatter getInstance() {
        return INSTANCE;
    }

    @Override
    protected final Object doFormat(OutputContext ctx, Object value) {
        return value;
    }

}
