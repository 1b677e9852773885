/*
 * Turns date-time text into an epoch value using the pattern given at construction, via
 * DateTimeUtils.dateToEpoc; a ParseException is rethrown as IllegalArgumentException naming the
 * source text.
 */
package com.braberix.common.converter;

import com.braberix.util.DateTimeUtils;

import java.text.ParseException;

public class StringToEpochConverter extends TypeConverterBase<String,Long>
{
    private String mPattern = null;

    public StringToEpochConverter(String pattern)
    {
        mPattern = pattern;
    }

    @Override
    protected Long doConvert(String source)
    {
        try {
            return DateTimeUtils.dateToEpoc(source, mPattern);
        } catch (ParseException ex) {
            throw new IllegalArgumentException(ex + ": source=" + source);
        }
    }
}
