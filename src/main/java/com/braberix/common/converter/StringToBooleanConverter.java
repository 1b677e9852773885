/*
 * Parses configuration text into a Boolean: true, on, yes and 1 give true; false, off, no and 0
 * give false; any other text throws IllegalArgumentException with the value quoted. getInstance()
 * returns one shared instance.
 */
package com.braberix.common.converter;

import java.util.HashSet;
import java.util.Set;

public class StringToBooleanConverter extends TypeConverterBase<String,Boolean>
{
    private final static Set<String> clTrueValues = new HashSet<String>(4);
    private final static Set<String> clFalseValues = new HashSet<String>(4);

    private static final StringToBooleanConverter INSTANCE = new StringToBooleanConverter();
    
    public static StringToBooleanConverter getInstance()
    {
        return INSTANCE;
    }
    
    static
    {
        clTrueValues.add("true");
        clTrueValues.add("on");
        clTrueValues.add("yes");
        clTrueValues.add("1");
        
        clFalseValues.add("false");
        clFalseValues.add("off");
        clFalseValues.add("no");
        clFalseValues.add("0");
    }

    @Override
    protected Boolean doConvert(String cfgValue) throws IllegalArgumentException
    {
        // Lowercasing lets "YES" or "Off" match the lowercase sets, but surrounding spaces are not
        // trimmed, so " true" is rejected.
        String cfgValueLcase = cfgValue.toLowerCase();
        if (clTrueValues.contains(cfgValueLcase))
            return true;
        else if (clFalseValues.contains(cfgValueLcase))
            return false;
        else
            throw new IllegalArgumentException("Invalid boolean value '" + cfgValue + "'");
    }
}
