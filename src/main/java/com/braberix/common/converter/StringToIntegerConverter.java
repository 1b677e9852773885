/*
 * Parses text into an Integer by passing Integer.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToIntegerConverter extends StringToNumberConverter<Integer>
{
    private static final StringToIntegerConverter INSTANCE = new StringToIntegerConverter();

    public static StringToIntegerConverter getInstance()
    {
        return INSTANCE;
    }

    public StringToIntegerConverter()
    {
        super(Integer.class);
    }
}
