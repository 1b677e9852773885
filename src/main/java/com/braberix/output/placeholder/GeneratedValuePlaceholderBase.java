package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;
import com.braberix.tdm.ValueGenerator;

/**
 * Common base class for {@link Placeholder} implementations that return values
 * produced by a {@link ValueGenerator}.
 */
public abstract class GeneratedValuePlaceholderBase extends Placeholder
{
    //----------------------------------
    // Private properties and constants
    //----------------------------------

    private final static Class<?> CLASS = GeneratedValuePlaceholderBase.class;
    private static final String CLASS_NAME = CLASS.getName();


    //----------------------------------
    // Construction
    //----------------------------------

    protected GeneratedValuePlaceholderBase() { }

    //----------------------------------
    // Getters/Setters
    //----------------------------------

    protected abstract ValueGenerator<? extends Object> getValueGenerator();

    //------------------------
    // Overrides

    /**
     * Implementation of the Placeholder contract to generate a value.
     *
     * @param context   Not used in this template fragment class.
     * @return The value produced by the value generator
     */
    @Override
    protected Object doGetValue(OutputContext context) {
        final String METHOD_NAME = CLASS_NAME + ".doGetValue(OutputContext)";

        ValueGenerator generator = getValueGenerator();
        // The generator comes from a subclass, so its presence can only be checked when a value is
        // requested.
        if (generator == null) {
            throw new IllegalStateException(METHOD_NAME + ": " +
                "value generator is null");
        }

        // The generator is called once per resolution, so each evaluation may produce a different
        // value.
        Object value = generator.generateValue();

        return value;
    }
}
