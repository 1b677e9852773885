package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;

/**
 * Specialized placeholder to generate a datetime value based on the current date and time.
 * <p/>
 * Subclasses can override {@link #getCurrentTimeMillis(OutputContext)} to supply
 * a different notion of the current time.
 *
 * @see System#currentTimeMillis()
 */
public class CurrentDateTimePlaceholder extends DateTimePlaceholderBase
{
    //------------------------
    // Implementation

    @Override
    protected final Long doGetValue(OutputContext context)
    {
        // Delegate to a protected method to provide another extension option.
        long dateTimeValParm = getCurrentTimeMillis(context);
        // Boxed here to match the Long return type narrowed in the base class.
        Long dateTimeVal = new Long(dateTimeValParm);
        return dateTimeVal;
    }

    /**
     * The customizable implementation to provide the current time in milliseconds from
     * the epoch of January 1, 1970 00:00:00, UTC time zone.
     * The default behavior is to use the system clock as per {@link System#currentTimeMillis()}.
     *
     * @return The number of milliseconds from January 1, 1970 00:00:00 as per {@link System#currentTimeMillis()}
     */
    protected long getCurrentTimeMillis(OutputContext context)
    {
        // Override this to supply a fixed or shifted clock; the final doGetValue always routes
        // through it.
        return System.currentTimeMillis();
    }
}
