package com.braberix.common.converter;

/**
 * The <code>TypeConverter</code> interface defines a contract for classes that want to
 * convert a source object type into a target object type.
 * @param <S> The source type to be converted.
 * @param <T> The result type sought.
 *
 */
public interface TypeConverter<S, T> {

    /**
     * Converts the source object to a result.
     * @param sourceObj The source object to be converted.
     * @return The converted object result.
     * @throws IllegalArgumentException if the source object cannot be converted
     */
    T convert(S sourceObj) throws IllegalArgumentException;

}
