package com.braberix.output.encoder;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputValueEncoder;

/**
 * Base class for all implementations of {@link OutputValueEncoder}.
 * Subclasses must implement {@link #doEncode(OutputContext, Object)}.
 */
public abstract class OutputValueEncoderBase implements OutputValueEncoder {

    private static final Class<?> CLASS = OutputValueEncoderBase.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    protected OutputValueEncoderBase() {
    }

    /**
     * Final, so the null short-circuit and debug logging apply to every encoder. Subclasses supply
     * only doEncode.
     */
    @Override
    public final Object encode(OutputContext ctx, Object value) {
        // Ensure value supplied 
        String MTHD = CLASS_NAME + ".encode(OutputContext, Object value)";
        // Null is returned at once, so doEncode implementations never receive null.
        if (value == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(MTHD + ": " + 
                        "value to encode is null so returning null");
            }
            return null;
        }

        // The guard skips the string building and value.toString() calls when debug is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(MTHD + ": " + 
                    "about to encode value='" + value + "'");
        }

        // Invoke exclusive behavior providing OutputValueEncoder 
        // impl classes, whether base or extension classes, the 
        // flexibility to encode any type of value.
        Object encoded = doEncode(ctx, value);

        // Logs the value both before and after encoding, so changes are visible side by side.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(MTHD + ": " + 
                    "value='" + value + "'" + 
                    " encoded='" + encoded + "'");
        }

        // May itself be null if a subclass's doEncode returns null.
        return encoded;
    }

    /**
     * <p>
     * Encoders like {@link UrlValueEncoder} that deal only with 
     * a String input type should check the type of given value 
     * and, if not String type, simply return the given value.
     * </p>
     * 
     * @param ctx Provides information about the pending output 
     *            operation for which results will use the value 
     *            being encoded. Most encoders won't need this, 
     *            but this may be interrogated.
     * 
     * @param value The value to encode. Typically of type 
     *              {@link String}.
     * 
     * @return If of an expected type, the encoded value. If not, 
     *         simply the given value.
     */
    protected abstract Object doEncode(OutputContext ctx, Object value);

}
