package com.braberix.common.converter;

import com.braberix.util.Assert;
import com.braberix.util.DateTimeUtils;

import java.text.ParseException;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Long},
 * the number of milliseconds since midnight
 * January 1, 1970, UTC. The object is expected to
 * be either:
 * <ul>
 *     <li>a {@code String} instance containing a date
 *         formatted to match the pattern passed into the
 *         constructor for this object</li>
 *     <li>a {@code java.lang.Long} in which case it is
 *         returned</li>
 * </ul>
 * <p>
 *     If the source object is not one of the types listed above,
 *     then an exception is thrown.
 * </p>
 * @see TypeConverter
 *
 */
public class ObjectToEpochConverter
        extends TypeConverterBase<Object, Long> {

    /**
     * The object's date format.
     */
    private String mPattern = null;

    /**
     * Constructs a new instance, given the object's date format.
     * @param pattern the object's date format
     */
    public ObjectToEpochConverter(String pattern) {
        // The pattern is required up front because every non-Long conversion uses it.
        Assert.notNull(pattern, "pattern");
        // This is set only here, so the pattern stays fixed for the converter's lifetime.
        mPattern = pattern;
    }

    /**
     * If the source object {@code o} is an instance of {@code java.lang.Long},
     * it is returned. If not, then the {@code o.toString()} is converted to
     * epoch time, that is, the number of milliseconds since midnight January
     * 1, 1970, UTC, using the pattern passed into the constructor for the
     * this object.
     * @param o the source object being converted
     * @return the {@code java.lang.Long} equivalent number of a {@code long}, representing
     *          the number of milliseconds since 1/1/1970 12:00 am UTC
     * @throws IllegalArgumentException If a {@code ParseException} occurs parsing
     *          the date string using the pattern given to the constructor.
     */
    @Override
    protected Long doConvert(Object o) {

        // Return the object unchanged if it is already the proper target type
        if (o instanceof Long) {
            // Only a Long passes through. An Integer or any other type is converted through its
            // toString() and the pattern.
            return ((Long) o);
        }

        String dateStr = o.toString();
        try {
            // o is never null here, because convert() filters out null before calling doConvert.
            return DateTimeUtils.dateToEpoc(dateStr, mPattern);
        } catch (ParseException e) {
            // This is rethrown as IllegalArgumentException to fit the TypeConverter contract. Only
            // the ParseException's text and the source go into the message, not the cause.
            throw new IllegalArgumentException(e + ": source=" + o);
        }
    }
}
