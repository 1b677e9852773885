package com.braberix.dom;

import java.io.Reader;

import org.w3c.dom.Document;

/**
 * A parser that converts an XML character stream to a DOM object.
 */
public interface XmlToDomParser {

    /**
     * Parse characters of an XML document.<br>
     * Returned object is a DOM Document object.
     * @param inputChars {@code java.io.Reader}
     * @return {@code org.w3c.dom.Document}
     * @throws DomProcessingException wraps DOM parser exceptions
     */
    Document parse(Reader inputChars) throws DomProcessingException;
}
