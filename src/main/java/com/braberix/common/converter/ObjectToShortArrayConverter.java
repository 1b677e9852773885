package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Short}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToShortArrayConverter
        extends ObjectToArrayConverterBase<Short> {

    /**
     * Empty array of {@code Short} instances.
     */
    private static final Short[] EMPTY_ARRAY_OF_SHORTS = new Short[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToShortConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Short} instances.
     */
    public ObjectToShortArrayConverter() {
        // Each element goes through ObjectToShortConverter. A Short passes unchanged; anything
        // else is parsed from its toString().
        super(new ObjectToShortConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Short} instances
     */
    @Override
    protected Short[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_SHORTS;
    }

}
