package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Float}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToFloatArrayConverter
        extends ObjectToArrayConverterBase<Float> {

    /**
     * Empty array of {@code Float} instances.
     */
    private static final Float[] EMPTY_ARRAY_OF_FLOATS = new Float[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToFloatConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Float} instances.
     */
    public ObjectToFloatArrayConverter() {
        // Each element goes through ObjectToFloatConverter. A Float passes unchanged; anything
        // else is parsed from its toString().
        super(new ObjectToFloatConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Float} instances
     */
    @Override
    protected Float[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_FLOATS;
    }

}
