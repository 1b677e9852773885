/*
 * Parses text into a Short by passing Short.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToShortConverter extends StringToNumberConverter<Short>
{
    private static final StringToShortConverter INSTANCE = new StringToShortConverter();

    public static StringToShortConverter getInstance()
    {
        return INSTANCE;
    }

    public StringToShortConverter()
    {
        super(Short.class);
    }
}
