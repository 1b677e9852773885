/*
 * Looks up the first DOM node matching the configured XPath, under the configured version and
 * namespace context, starting from a given root. findNode validates the inherited settings, gets
 * that version's shared matcher from XpathMatcherFactory, delegates to its findOne and logs the
 * outcome at debug level.
 */
package com.braberix.dom.xpath;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.dom.DomNodeFinder;

import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.Node;

/**
 * Finds the first matching DOM Node specified by an XPath expression.
 */
public class XpathDomNodeFinder extends XpathAttribsBase
        implements DomNodeFinder {

    private static final Class<?> CLASS = XpathDomNodeFinder.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /**
     * DOM node in the tree based on the XPath expression.
     * @return {@code org.w3c.dom.Node}
     */
    @Override
    public Node findNode(Node root) {

        final String LOC = CLASS_NAME + ".findNode(Node root)";
        String xpathVersion = getXpathVersion();
        // Both checks throw IllegalArgumentException before any matcher lookup, so an unset xpath
        // fails here rather than inside the matcher.
        validateXpathVersion(xpathVersion);

        String xpath = getXpath();
        validateXPath(xpath);
        NamespaceContext namespaceContext = getNamespaceContext();

        // A version string not in the XpathVersion registry makes the factory throw
        // IllegalArgumentException.
        XpathMatcher matcher = XpathMatcherFactory.getInstance(xpathVersion);
        Node xpathNode = matcher.findOne(namespaceContext, xpath, root);

        if (LOGGER.isDebugEnabled()) {
            if (xpathNode != null) {
                LOGGER.debug(LOC + ": " +
                        "node found for xpath=[" + xpath + "]");
            }
            else {
                LOGGER.debug(LOC + ": " +
                        "node not found for xpath=[" + xpath + "]");
            }
        }
        return xpathNode;
    }
}
