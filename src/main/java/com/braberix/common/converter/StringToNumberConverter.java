/*
 * Parses text into the number type fixed at construction by delegating to Spring's
 * NumberUtils.parseNumber; each typed subclass in this package only supplies its Class.
 */
package com.braberix.common.converter;

import org.springframework.util.NumberUtils;

public class StringToNumberConverter<T extends Number> extends TypeConverterBase<String,T>
{
    private final Class<T> mTargetType;
    
    public StringToNumberConverter(Class<T> targetType)
    {
        mTargetType = targetType;
    }

    @Override
    protected T doConvert(String source) throws IllegalArgumentException
    {
        return NumberUtils.parseNumber(source, mTargetType);
    }
}
