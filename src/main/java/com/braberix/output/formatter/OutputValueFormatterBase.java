package com.braberix.output.formatter;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.output.OutputContext;
import com.braberix.output.OutputValueFormatter;

/**
 * Abstract base class for all implementations of {@link OutputValueFormatter}. 
 * Subclasses are responsible for implementing {@link #doFormat(OutputContext, Object)}.
 */
public abstract class OutputValueFormatterBase implements OutputValueFormatter {

    private static final Class<?> CLASS = OutputValueFormatterBase.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    protected OutputValueFormatterBase() {
    }

    /**
     * Final, so the null handling and debug logging cannot be bypassed. Subclasses supply only
     * doFormat.
     */
    @Override
    public final Object format(OutputContext ctx, Object value) {
        // Ensure value supplied 
        if (value == null) {
            // Null is returned without calling doFormat, so subclasses never receive null.
            if (LOGGER.isDebugEnabled()) {
                // Uses the runtime class name, so log lines name the concrete formatter rather
                // than this base class.
                String MTHD = getClass().getSimpleName() + ".format(OutputContext, Object value)";
                LOGGER.debug(MTHD + ": " + 
                        "value to format is null so returning null");
            }
            return null;
        }

        // The guards skip building messages and calling value.toString() when debug is off.
        if (LOGGER.isDebugEnabled()) {
            String MTHD = getClass().getSimpleName() + ".format(OutputContext, Object value)";
            LOGGER.debug(MTHD + ": " + 
                    "formatting value='" + value + "'");
        }

        // Invoke exclusive behavior providing OutputValueFormatter 
        // impl classes, whether base or extension classes, the 
        // flexibility to format any structured value.
        Object fmttdValue = doFormat(ctx, value);

        if (LOGGER.isDebugEnabled()) {
            String MTHD = getClass().getSimpleName() + ".format(OutputContext, Object value)";
            LOGGER.debug(MTHD + ": " + 
                    "formatting value='" + value + "'" + 
                    " result='" + fmttdValue + "'");
        }

        // May be null if a subclass's doFormat returns null; a type mismatch usually returns the
        // input unchanged.
        return fmttdValue;
    }

    /**
     * <p>
     * Formatters that expect only a certain type of structured 
     * value should check the type of value and, if not expected 
     * type, simply return the given value.
     * </p>
     * 
     * @param ctx  Provides information about the pending output 
     *             operation for which output results will include 
     *             the value being formatted. Most formatters won't 
     *             need this, but this may be interrogated. 
     * 
     * @param value The value to be formatted.
     * 
     * @return If of an expected structure, returns the formatted 
     *         value. If not of an expected structure, returns the 
     *         unformatted (given) value.
     */
    protected abstract Object doFormat(OutputContext ctx, Object value);

}
