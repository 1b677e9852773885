package com.braberix.output.encoder;

import com.braberix.output.OutputContext;
import com.braberix.util.HtmlUtils;

/**
 * Encodes a String value using {@link HtmlUtils#encode(String)}.
 * Values of any type other than String are returned without any 
 * encoding applied.
 */
public class HtmlValueEncoder extends OutputValueEncoderBase {

    @Override
    protected Object doEncode(OutputContext ctx, Object value) {
        Object encoded = value;
        // Only Strings are encoded; e.g. an Integer passes through unchanged. Null never reaches
        // here.
        if (value instanceof String) {
            String input = (String) value;
            encoded = HtmlUtils.encode(input);
        }
        return encoded;
    }

}
