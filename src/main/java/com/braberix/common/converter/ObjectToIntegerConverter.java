package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Integer}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Integer.parseInt(String)})</li>
 *     <li>a {@code java.lang.Integer} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToIntegerConverter
        extends ObjectToNumberConverter<Integer> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToIntegerConverter INSTANCE = new ObjectToIntegerConverter();

    public static ObjectToIntegerConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToIntegerConverter() {
        // Integer.class decides the pass-through: an Integer is returned as is. A Long 5L is
        // parsed from the string "5".
        super(Integer.class);
    }
}
