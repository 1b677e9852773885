package com.braberix.input;

/**
 * Represents the ID of a matched input, as produced by an {@link InputMatcher}.
 *
 */
public abstract class InputId
{
    /**
     * Stands for "no input matched"; its string form is null.
     */
    public static final InputId NullInputId = new InputId() {
        @Override
        public String getIdAsString() {
            return null;
        }

        @Override
        public String toString() {
            return "NullInputId";
        }
    };

    /**
     * Get this ID as a string.
     * @return String value or null. 
     */
    public abstract String getIdAsString();
}
