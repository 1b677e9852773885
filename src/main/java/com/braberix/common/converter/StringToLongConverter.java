/*
 * Parses text into a Long by passing Long.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToLongConverter extends StringToNumberConverter<Long>
{
    private static final StringToLongConverter INSTANCE = new StringToLongConverter();

    public static StringToLongConverter getInstance()
    {
        return INSTANCE;
    }

    public StringToLongConverter()
    {
        super(Long.class);
    }
}
