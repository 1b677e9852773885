package com.braberix.common.converter;

/**
 * Converts an instance of {@code java.lang.Object}
 * into an instance of {@code java.lang.Byte}. The object is
 * expected to be either:
 * <ul>
 *     <li>a String containing a series of digits representing a number in the
 *         range of the datatype (see javadocs for
 *         {@code java.lang.Byte.parseByte(String, int)})</li>
 *     <li>a {@code java.lang.Byte} in which case it is returned</li>
 * </ul>
 * <p>
 *     If the source object is not a string representation of one of the
 *     types listed above, then an exception is thrown.
 * </p>
 * @see ObjectToNumberConverter
 * @see TypeConverter
 *
 */
public class ObjectToByteConverter
        extends ObjectToNumberConverter<Byte> {

    /**
     * This is a shared instance; the converter's only state is its final target type.
     */
    private static final ObjectToByteConverter INSTANCE = new ObjectToByteConverter();

    public static ObjectToByteConverter getInstance() {
        return INSTANCE;
    }

    public ObjectToByteConverter() {
        // Byte.class decides the pass-through: a Byte is returned as is. Anything else, even a
        // Short, is parsed from its string.
        super(Byte.class);
    }
}
