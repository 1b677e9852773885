package com.braberix.dom;

import org.w3c.dom.Document;

/**
 * Fixes the source type to String; both declared exceptions of the parent are unchecked.
 */
public interface TextToDomConverter extends ObjectToDomConverter<String> {
    /**
     * Converts the specified {@link String} to
     * a {@link org.w3c.dom.Document} object.
     *
     * @param text      The {@link String} to transform to
     *                  a {@link org.w3c.dom.Document} object.
     * @return          The resulting {@link org.w3c.dom.Document} object.
     */
    Document convert(String text)
            throws DomProcessingException;
}
