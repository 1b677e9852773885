package com.braberix.common.converter;

/**
 * Converts an {@code java.lang.Object} into an array of
 * {@code java.lang.Long} type objects representing dates
 * as epoch times, that is, the numbers of milliseconds since
 * midnight January 1, 1970, UTC. The elements of the source
 * array or iterable must be either:
 * <ul>
 *     <li>a string representing a date in the format of
 *         of {@code pattern} passed into the constructor
 *         of this converter.</li>
 *     <li>a {@code java.lang.Long} type representing a
 *         date as an epoch time.</li>
 * </ul>
 * <p>
 *     If the source argument is neither a {@code java.lang.Object}[]
 *     nor a {@code java.lang.Iterable}, then an
 *     {@code java.lang.IllegalArgumentException} is thrown.
 *     Otherwise, it is treated as an {@code java.lang.Iterable}.
 * </p>
 * <p>
 *     If any of the elements within the array cannot be parsed to
 *     the same date format given by {@code pattern} or are not already
 *     a {@code java.lang.Long}, then an
 *     {@code java.lang.IllegalArgumentException} is thrown.
 * </p>
 * @see ObjectToEpochConverter
 * @see TypeConverter
 *
 */
public class ObjectToEpochArrayConverter
        extends ObjectToArrayConverterBase<Long> {

    /**
     * Empty array of {@code Long} instances.
     */
    private static final Long[] EMPTY_ARRAY_OF_LONGS = new Long[0];

    /**
     * Constructs a new instance, using an instance of
     * {@code ObjectToEpochConverter} for converting the
     * {@code java.lang.Object} element instances into
     * {@code java.lang.Long} type objects representing dates
     * as epoch times.
     * @param pattern the object's date format
     */
    public ObjectToEpochArrayConverter(String pattern) {
        // All elements share the one pattern. A Long element passes unchanged, a null element
        // gives null, and any element that fails to parse throws and ends the whole conversion.
        super(new ObjectToEpochConverter(pattern));
    }

    /**
     * A protected abstract model of an empty array to give to
     * {@code java.util.Collection.toArray(Object[])}.
     * @return an empty array of {@code Long} instances
     */
    @Override
    protected Long[] modelArray() {
        // This is a shared zero-length array. An empty source returns this same instance, which
        // has no slots to modify.
        return EMPTY_ARRAY_OF_LONGS;
    }
}
