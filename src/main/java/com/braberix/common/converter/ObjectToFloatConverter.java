package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Float}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Float.parseFloat(String)})</li>
 *     <li>a {@code java.lang.Float} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToFloatConverter
        extends ObjectToNumberConverter<Float> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToFloatConverter INSTANCE = new ObjectToFloatConverter();

    public static ObjectToFloatConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToFloatConverter() {
        // Float.class decides the pass-through: a Float is returned as is. A Double is parsed from
        // its string.
        super(Float.class);
    }
}
