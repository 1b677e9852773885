package com.braberix.dom;

import java.io.Reader;

import org.w3c.dom.Document;

/**
 * Base class for classes that convert XML text to a DOM object.
 */
public abstract class XmlToDomParserBase implements XmlToDomParser {


    /**
     * Protected constructor.<br>
     */
    protected XmlToDomParserBase() {}


    /**
     * Parse characters of XML and return DOM object.
     * @param inputChars {@code java.io.Reader} source of character data
     * @return {@code org.w3c.dom.Document}
     * @throws DomProcessingException wraps DOM parser exceptions
     */
    @Override
    public abstract Document parse(Reader inputChars) throws DomProcessingException;

}
