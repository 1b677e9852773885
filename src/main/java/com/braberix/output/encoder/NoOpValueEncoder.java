package com.braberix.output.encoder;

import com.braberix.output.OutputContext;
import com.braberix.output.OutputValueEncoder;

/**
 * Does not perform any encoding on the value to be encoded.
 */
public class NoOpValueEncoder extends OutputValueEncoderBase {

    /**
     * One shared instance, since the encoder holds no state. getInstance() always returns it.
     */
    private static final OutputValueEncoder INSTANCE = 
        new NoOpValueEncoder();

    public static OutputValueEncoder getInstance() {
        return INSTANCE;
    }

    @Override
    protected final Object doEncode(OutputContext ctx, Object value) {
        return value;
    }

}
