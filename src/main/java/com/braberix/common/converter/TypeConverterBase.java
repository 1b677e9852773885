package com.braberix.common.converter;

/**
 * Base class for {@link TypeConverter} implementations that maps a
 * {@code null} source to {@code null} and delegates all other sources
 * to {@code doConvert}.
 * @param <S> The source type to be converted.
 * @param <T> The result type sought.
 *
 */
public abstract class TypeConverterBase<S, T>
        implements TypeConverter<S, T> {

    /**
     * Protected, since only subclasses construct it.
     */
    protected TypeConverterBase() {
        super();
    }

    /**
     * Converts the source object {@code o} to a type {@code T}. If the source
     * object is null, then this method returns null; otherwise it delegates
     * to {@code doConvert(Object o)} and returns its result.
     * @param o The source object to be converted.
     * @return The converted object result.
     * @throws IllegalArgumentException in the case where the source object
     *             cannot be converted to a type {@code T}
     */
    @Override
    public T convert(S o) throws IllegalArgumentException {
        // Null is filtered out here so that every doConvert implementation can call o.toString()
        // or o.getClass() without a check.
        if (o == null) {
            return null;
        }
        // Exceptions thrown by doConvert reach the caller unchanged.
        return doConvert(o);
    }

    /**
     * Converts the source object {@code o} to a type {@code T}.
     * @param o The source object to be converted.
     * @return The converted object result if it can be converted.
     * @throws IllegalArgumentException If {@code o} is not
     *      convertible to a result object of type {@code T}.
     */
    protected abstract T doConvert(S o) throws IllegalArgumentException;
}
