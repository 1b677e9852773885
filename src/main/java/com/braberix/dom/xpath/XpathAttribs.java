package com.braberix.dom.xpath;

import javax.xml.namespace.NamespaceContext;

/**
 * Attribs used by {@code XpathDomNodeFinder},
 * {@code XpathDomValueExtractor} and other XPath-related classes.
 */
public interface XpathAttribs {

    /** Default--when user doesn't specify the XPath version */
    String DFLT_INTERNAL_XPATH_VERSION = XpathVersion.SIMPLE_XPATH_1_0.getVersion();


    /** Returns the QName XPath namespace context. Null if not set. */
    NamespaceContext getNamespaceContext();

    /**
     * Simulator has XPath matchers for the following XPath versions:
     * SIMPLE_XPATH_1_0.
     * @return {@code String} e.g. "1.0-simple"
     */
    String getXpathVersion();

    /**
     * Returns the full XPath expression.
     * @return {@code String} e.g. "//PO/@id"
     */
    String getXpath();
}
