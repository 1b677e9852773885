package com.braberix.output.placeholder;

import com.braberix.tdm.ValueGenerator;

/**
 * Placeholder implementation to generate a random value using a {@link ValueGenerator}.
 * <p/>
 * Derived classes allow distinguishing between the different types of value generators.
 */
public class RandomValuePlaceholder extends GeneratedValuePlaceholderBase
{
    //----------------------------------
    // Private properties and constants
    //----------------------------------

    private final static Class<?> CLASS = RandomValuePlaceholder.class;
    private static final String CLASS_NAME = CLASS.getName();


    //----------------
    // Configuration properties

    private ValueGenerator<? extends Object> mValueGenerator = null;


    //----------------------------------
    // Construction
    //----------------------------------

    /**
     * Ctor
     *
     * @param generator     Cannot be null.
     * @throws IllegalArgumentException if generator is null
     */
    public RandomValuePlaceholder(ValueGenerator<?> generator)
        throws IllegalArgumentException
    {
        super();

        final String METHOD_NAME = CLASS_NAME + ".RandomValuePlaceholder(ValueGenerator<V>)";
        // Failing at construction guarantees that getValueGenerator never returns null for this
        // class.
        if (generator == null) {
            throw new IllegalArgumentException(METHOD_NAME + ": " +
                "value generator argument is null");
        }

        mValueGenerator = generator;

    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    @Override
    protected ValueGenerator<? extends Object> getValueGenerator() {
        return mValueGenerator;
    }

}
