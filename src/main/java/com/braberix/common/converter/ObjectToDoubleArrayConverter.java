package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Double}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToDoubleArrayConverter
        extends ObjectToArrayConverterBase<Double> {

    /**
     * Empty array of {@code Double} instances.
     */
    private static final Double[] EMPTY_ARRAY_OF_DOUBLES = new Double[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToDoubleConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Double} instances.
     */
    public ObjectToDoubleArrayConverter() {
        // Each element goes through ObjectToDoubleConverter. A Double passes unchanged; anything
        // else is parsed from its toString().
        super(new ObjectToDoubleConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Double} instances
     */
    @Override
    protected Double[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_DOUBLES;
    }

}
