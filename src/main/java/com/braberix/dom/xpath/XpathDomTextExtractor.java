package com.braberix.dom.xpath;

import org.w3c.dom.Node;

/**
 * Extracts text from the DOM node when an XPath matches a node in a DOM tree.
 */
public class XpathDomTextExtractor extends XpathDomValueExtractor<String> {

    @Override
    protected String doExtractValue(XpathMatcher xpathMatcher, Node xmlNode) {
        String xpath = getXpath();
        // Text of the first match only, or null when nothing matches.
        return xpathMatcher.extractText(getNamespaceContext(), xpath, xmlNode);
    }
}
