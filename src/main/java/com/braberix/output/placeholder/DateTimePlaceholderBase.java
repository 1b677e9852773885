package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;

/**
 * Common base class for {@link Placeholder} implementations that resolve to
 * date and/or time values, expressed as milliseconds since the epoch.
 */
public abstract class DateTimePlaceholderBase extends Placeholder
{
    /**
     * Narrows the return type so every subclass yields epoch millis as a Long.
     */
    @Override
    protected abstract Long doGetValue(OutputContext context);
}
