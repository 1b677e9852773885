/*
 * Parses text into a Float by passing Float.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToFloatConverter extends StringToNumberConverter<Float>
{
    private static final StringToFloatConverter INSTANCE = new StringToFloatConverter();

    public static StringToFloatConverter getInstance()
    {
        return INSTANCE;
    }

    public StringToFloatConverter()
    {
        super(Float.class);
    }
}
