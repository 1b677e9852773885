package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Byte}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToByteArrayConverter
        extends ObjectToArrayConverterBase<Byte> {

    /**
     * Empty array of {@code Byte} instances.
     */
    private static final Byte[] EMPTY_ARRAY_OF_BYTES = new Byte[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToByteConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Byte} instances.
     */
    public ObjectToByteArrayConverter() {
        // Each element goes through ObjectToByteConverter. A Byte passes unchanged; anything else
        // is parsed from its toString().
        super(new ObjectToByteConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Byte} instances
     */
    @Override
    protected Byte[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_BYTES;
    }

}
