/*
 * Parses text into a Byte by passing Byte.class to the generic number parser; getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

public class StringToByteConverter extends StringToNumberConverter<Byte>
{
    private static final StringToByteConverter INSTANCE = new StringToByteConverter();

    public static StringToByteConverter getInstance()
    {
        return INSTANCE;
    }
    
    public StringToByteConverter()
    {
        super(Byte.class);
    }
}
