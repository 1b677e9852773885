package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Short}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Short.parseShort(String)})</li>
 *     <li>a {@code java.lang.Short} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToShortConverter
        extends ObjectToNumberConverter<Short> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToShortConverter INSTANCE = new ObjectToShortConverter();

    public static ObjectToShortConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToShortConverter() {
        // Short.class decides the pass-through: a Short is returned as is. A Byte or Integer is
        // parsed from its string.
        super(Short.class);
    }
}
