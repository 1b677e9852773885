package com.braberix.dom;

import com.braberix.common.converter.TypeConverter;

import org.w3c.dom.Document;

/**
 * Fixes the TypeConverter target to Document; convert may also throw the unchecked
 * DomProcessingException.
 */
public interface ObjectToDomConverter<T>
        extends TypeConverter<T, Document> {
    /**
     * Converts the specified object to a Document object.
     *
     * @param object    The object to transform to a Document object.
     * @return          The resulting Document object.
     */
    Document convert(T object)
            throws IllegalArgumentException, DomProcessingException;
}
