package com.braberix.output.placeholder;

import com.braberix.tdm.DateTimeGenerator;

/**
 * Placeholder implementation to generate a random date and/or time value
 * using a {@link DateTimeGenerator}.
 *
 * @see RandomValuePlaceholder
 */
public class RandomDateTimePlaceholder extends RandomValuePlaceholder
{

    //----------------------------------
    // Construction
    //----------------------------------

    /**
     * Ctor
     *
     * @param generator     Cannot be null.
     * @throws IllegalArgumentException if generator is null
     */
    public RandomDateTimePlaceholder(DateTimeGenerator generator)
        throws IllegalArgumentException
    {
        // The null check happens in the parent constructor, which throws IllegalArgumentException.
        super(generator);
    }

}
