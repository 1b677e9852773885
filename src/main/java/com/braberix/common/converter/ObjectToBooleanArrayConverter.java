package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Boolean}.
 * @see ObjectToArrayConverterBase
 * @see TypeConverter
 *
 */
public class ObjectToBooleanArrayConverter
        extends ObjectToArrayConverterBase<Boolean> {

    /**
     * Empty array of {@code Boolean} instances.
     */
    private static final Boolean[] EMPTY_ARRAY_OF_BOOLEANS = new Boolean[0];

    /**
     * Constructs a new instance, using a default instance of
     * {@code ObjectToBooleanConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Boolean} instances.
     */
    public ObjectToBooleanArrayConverter() {
        // Each element is matched against the true/false word sets of ObjectToBooleanConverter. A
        // Boolean element passes unchanged.
        super(new ObjectToBooleanConverter());
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Boolean} instances
     */
    @Override
    protected Boolean[] modelArray() {
        // The same zero-length array is handed out every time. It has no slots to modify, and an
        // empty source returns this very instance.
        return EMPTY_ARRAY_OF_BOOLEANS;
    }

}
