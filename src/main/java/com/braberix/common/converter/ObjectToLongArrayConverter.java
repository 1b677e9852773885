package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Long}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToLongArrayConverter
        extends ObjectToArrayConverterBase<Long> {

    /**
     * Empty array of {@code Long} instances.
     */
    private static final Long[] EMPTY_ARRAY_OF_LONGS = new Long[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToLongConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Long} instances.
     */
    public ObjectToLongArrayConverter() {
        // Each element goes through ObjectToLongConverter. A Long passes unchanged; anything else
        // is parsed from its toString().
        super(new ObjectToLongConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Long} instances
     */
    @Override
    protected Long[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_LONGS;
    }

}
