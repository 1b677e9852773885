/*
 * Parses text into a Double by passing Double.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToDoubleConverter extends StringToNumberConverter<Double>
{
    private static final StringToDoubleConverter INSTANCE = new StringToDoubleConverter();

    public static StringToDoubleConverter getInstance()
    {
        return INSTANCE;
    }

    public StringToDoubleConverter()
    {
        super(Double.class);
    }
}
