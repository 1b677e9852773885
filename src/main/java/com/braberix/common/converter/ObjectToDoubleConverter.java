package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Double}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Double.parseDouble(String)})</li>
 *     <li>a {@code java.lang.Double} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToDoubleConverter
        extends ObjectToNumberConverter<Double> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToDoubleConverter INSTANCE = new ObjectToDoubleConverter();

    public static ObjectToDoubleConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToDoubleConverter() {
        // Double.class decides the pass-through: a Double is returned as is. A Float or Integer is
        // parsed from its string.
        super(Double.class);
    }
}
