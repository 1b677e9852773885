/*
 * Parses XML from a Reader into a namespace-aware DOM Document, using a builder factory from
 * DomUtils and a resolver that replaces any external entity with empty input. A null reader yields
 * null instead of an exception. Configuration, parse and read failures are all wrapped in
 * DomProcessingException, which carries the method location. A shared instance is available
 * through getInstance.
 */
package com.braberix.dom;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DfltXmlToDomParser is an implementation of XmlToDomParser that relies on
 * a default Java XML to DOM parser implementation (e.g. JAXP).
 */
public class DfltXmlToDomParser extends XmlToDomParserBase {
    private static final Class<?> CLASS = DfltXmlToDomParser.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    private static final XmlToDomParser INSTANCE = new DfltXmlToDomParser();

    public static XmlToDomParser getInstance() { return INSTANCE; }


    public DfltXmlToDomParser() {
        super();
    }

    @Override
    public Document parse(Reader input)
            throws DomProcessingException {
        String location = CLASS_NAME + ".parse(Reader)";

        if (input == null) {
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(location + ": " +
                        "the reader argument is null");
            }
            return null;
        }

        DocumentBuilderFactory factory = null;
        DocumentBuilder builder = null;
        try {
            // The factory comes from a per-thread cache in DomUtils, so these settings are applied
            // again on each call to the same object for this thread.
            factory = DomUtils.newDocumentBuilderFactory();
            factory.setNamespaceAware(true);
            // Coalescing merges CDATA sections into adjacent text nodes, so callers see one text
            // node instead of split pieces.
            factory.setCoalescing(true);
            builder = factory.newDocumentBuilder();
            builder.setEntityResolver(DomUtils.NOOP_ENTITY_RESOLVER);
        } catch (ParserConfigurationException e) {
            throw new DomProcessingException(location, e.getMessage(), e);
        }

        Document document = null;
        try {
            document = builder.parse(new InputSource(input));
        } catch (SAXException e) {
            throw new DomProcessingException(location, e.getMessage(), e);
        } catch (IOException e) {
            throw new DomProcessingException(location, e.getMessage(), e);
        }
        
        return document;
    }
}
