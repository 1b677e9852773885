package com.braberix.dom.xpath;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import javax.xml.namespace.NamespaceContext;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for XPath implementations, usually factory provided.
 */
public abstract class XpathMatcher {

    private static final Class<?> CLASS = XpathMatcher.class;
    private static final String CLASS_NAME = CLASS.getSimpleName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    /**
     * Find one node matching the given XPath
     * @param namespaceContext {@code javax.xml.namespace.NamespaceContext} qualified name's namespace context (null if not used)
     * @param xpathExpression {@code String} e.g. "/root/buyer/BuyerName"
     * @param node {@code Node} node to start search (usually {@code Document} node)
     * @return The matching node, else null
     */
    public abstract Node findOne(NamespaceContext namespaceContext,
                                 String xpathExpression,
                                 Node node) throws XpathProcessingException;

    /**
     * Find all nodes matching the given XPath
     * @param namespaceContext {@code javax.xml.namespace.NamespaceContext} qualified name's namespace context (null if not used)
     * @param xpathExpression {@code String} e.g. "/root/buyer/BuyerName"
     * @param node {@code Node} node to start search (usually {@code Document} node)
     * @return {@code NodeList}, else null
     */
    public abstract NodeList findAll(NamespaceContext namespaceContext,
                                     String xpathExpression,
                                     Node node) throws XpathProcessingException;

    /**
     * Find one node matching the given XPath and return its text value.
     * @param namespaceContext {@code javax.xml.namespace.NamespaceContext} qualified name's namespace context (null if not used)
     * @param xpathExpression {@code String} e.g. "/root/buyer/BuyerName"
     * @param node {@code Node} node to start search (usually {@code Document} node)
     * @return The matching node's text, else null
     */
    public String extractText(NamespaceContext namespaceContext,
                              String xpathExpression,
                              Node node) throws XpathProcessingException {

        final String LOC = CLASS_NAME + ".extractText(NamespaceContext, " +
                "String xpathExpression, Node)";
        // Checked here as well, so a null or empty expression fails the same way whichever findOne
        // runs. A blank expression passes isEmpty.
        if (xpathExpression == null || xpathExpression.isEmpty()) {
            throw new IllegalArgumentException(LOC + ": invalid xpath=[" + xpathExpression + "]");
        }

        Node foundNode = findOne(namespaceContext, xpathExpression, node);
        boolean found = (foundNode != null);
        // Guarded so the message is built only when debug output is on.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(LOC + ": " +
                "search for xpath=[" + xpathExpression + "] " +
                (found ? "found" : "didn't find") + " a matching Node; " +
                "returning " + (found ? "Node's text content" : "null"));
        }
        String textContent = null;
        if (found) {
            // getTextContent joins the text of all descendants: for <a>x<b>y</b></a> it gives
            // "xy". For an attribute it gives the value; for a Document node it gives null, so
            // null can come back even when a node was found.
            textContent = foundNode.getTextContent();
        }
        return textContent;
    }
}
