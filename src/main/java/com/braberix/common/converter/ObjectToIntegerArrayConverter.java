package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Integer}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToIntegerArrayConverter
        extends ObjectToArrayConverterBase<Integer> {

    /**
     * Empty array of {@code Integer} instances.
     */
    private static final Integer[] EMPTY_ARRAY_OF_INTEGERS = new Integer[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToIntegerConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Integer} instances.
     */
    public ObjectToIntegerArrayConverter() {
        // Each element goes through ObjectToIntegerConverter. An Integer passes unchanged;
        // anything else is parsed from its toString().
        super(new ObjectToIntegerConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Integer} instances
     */
    @Override
    protected Integer[] modelArray() {
        // This is a shared zero-length array, and an empty source returns this same instance.
        return EMPTY_ARRAY_OF_INTEGERS;
    }

}
