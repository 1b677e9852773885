package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.OutputValueFormatter;
import com.braberix.output.formatter.DateValueFormatter;
import com.braberix.parms.DateTimeParameter;
import com.braberix.tdm.DateTimeProvider;

import java.util.TimeZone;

/**
 * Specialized placeholder to generate a datetime value from a {@link DateTimeParameter}.
 * The string representation of the returned date time value is formatted
 * by a {@link com.braberix.output.formatter.DateValueFormatter}.
 */
public class DateTimePlaceholder extends DateTimePlaceholderBase
{
    //----------------------------------
    // Private properties and constants
    //----------------------------------

    private final static Class<?> CLASS = DateTimePlaceholder.class;
    private static final String CLASS_NAME = CLASS.getName();
    
    //----------------
    // Configuration properties

    private DateTimeParameter mDateTimeParameter = null;


    //----------------
    // Members

    private DateValueFormatter mFormatter = new DateValueFormatter();


    //----------------------------------
    // Construction
    //----------------------------------

    public DateTimePlaceholder(final DateTimeParameter dateTimeParm)
    {
        final String MEMBER_NAME = CLASS_NAME + ".DateTimePlaceholder(DateTimeParameter)";
        
        // Rejected at construction so doGetValue never has to handle a missing parameter.
        if (dateTimeParm == null) {
            throw new IllegalArgumentException(MEMBER_NAME + ": " +
                "null for datetime parameter argument");
        }
    
        mDateTimeParameter = dateTimeParm;
    }

    public DateTimePlaceholder(final DateTimeProvider dateTimeProvider)
    {
        final String MEMBER_NAME = CLASS_NAME + ".DateTimePlaceholder(DateTimeProvider)";
    
        if (dateTimeProvider == null) {
            throw new IllegalArgumentException(MEMBER_NAME + ": " +
                "null for datetime provider argument");
        }

        // The provider is wrapped so both constructors resolve values the same way through a
        // parameter.
        mDateTimeParameter = new DateTimeParameter(dateTimeProvider);
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    @Override
    public OutputValueFormatter getFormatter() {
        // Always this instance's own date formatter; configure it through the pattern and time
        // zone setters.
        return mFormatter;
    }

    /**
     * Method overridden to prevent setting a formatter directly.
     *
     * @param formatter N/A
     * @throws UnsupportedOperationException   If ever called, instructing not to use this method
     *         and configure the formatter with individual setters instead.
     */
    @Override
    public void setFormatter(final OutputValueFormatter formatter) {
        final String MEMBER_NAME = CLASS_NAME + ".setFormatter(OutputValueFormatter)";
        // Always throws, because swapping the formatter would bypass the pattern and time zone
        // setters, which act only on the owned formatter.
        throw new UnsupportedOperationException(MEMBER_NAME + ": " +
                "Don't call this method directly" +
                " but use the individual setters to configure the formatter");
    }

    public String getPattern() {
        return mFormatter.getPattern();
    }

    /**
     * Format pattern for date/time values to be used to format the output.
     *
     * @param pattern   The pattern passed on to the formatter
     */
    public void setPattern(String pattern) {
        // Pattern and time zone live only in the formatter; this class keeps no copy of them.
        mFormatter.setPattern(pattern);
    }

    public TimeZone getTimeZone() {
        return mFormatter.getTimeZone();
    }

    public void setTimeZone(TimeZone value) {
        mFormatter.setTimeZone(value);
    }

    public String getTimeZoneID() {
        return mFormatter.getTimeZoneID();
    }

    /**
     * Sets the time zone of the formatter to the time zone represented by
     * the specified ID.
     *
     * @param value The value of a time zone ID.
     */
    public void setTimeZoneID(String value) {
        // An ID is an alternative to passing a TimeZone object; both end up in the same formatter.
        mFormatter.setTimeZoneID(value);
    }


    //------------------------
    // Implementation

    @Override
    protected Long doGetValue(OutputContext context)
    {
        // The parameter must yield a Long of epoch millis; any other type fails this cast.
        Long dateTimeValObj = (Long) mDateTimeParameter.getValue(context);
        return dateTimeValObj;
    }

}
