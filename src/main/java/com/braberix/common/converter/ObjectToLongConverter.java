package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Long}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Long.parseLong(String)})</li>
 *     <li>a {@code java.lang.Long} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToLongConverter
        extends ObjectToNumberConverter<Long> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToLongConverter INSTANCE = new ObjectToLongConverter();

    public static ObjectToLongConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToLongConverter() {
        // Long.class decides the pass-through: a Long is returned as is. An Integer is parsed from
        // its string.
        super(Long.class);
    }

}
