/*
 * Evaluates XPath 1.0 expressions against DOM nodes through the JDK's javax.xml.xpath API, exposed
 * as one shared instance. Each thread keeps its own XPathFactory, and every call builds a fresh
 * XPath from it, applies the optional namespace context, evaluates, and wraps any
 * XPathExpressionException in the unchecked XpathProcessingException. Loading the class also sets
 * a JVM-wide system property for the DTM manager if none is present, before the instance is built.
 */
package com.braberix.dom.xpath;

import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * {@code XpathMatcher} implementation that uses the JDK's
 * XPath package to evaluate XPath statements.
 */
public class SimpleJdkXPath10Matcher extends XpathMatcher {

    private static final Class<?> CLASS = SimpleJdkXPath10Matcher.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * XPathFactory is not thread-safe, so each thread lazily gets its own factory on its first
     * get() rather than sharing one.
     */
    private static final ThreadLocal<XPathFactory> XPATH_FACTORY =
            new ThreadLocal<XPathFactory>() {
                @Override
                protected XPathFactory initialValue() {
                    return XPathFactory.newInstance();
                }
            };

    static {
        // Default the DTM manager implementation unless one is already configured.
        final String KEY = "com.sun.org.apache.xml.internal.dtm.DTMManager";
        // The property is process-wide, so it is only filled in when absent, and any value set
        // earlier, for example on the command line, is left unchanged.
        if (System.getProperty(KEY) == null) {
            System.setProperty(KEY, "com.sun.org.apache.xml.internal.dtm.ref.DTMManagerDefault");
        }
    }

    /**
     * Declared after the static block, so static initialization in textual order sets the property
     * before this instance exists.
     */
    private static final SimpleJdkXPath10Matcher INSTANCE =
            new SimpleJdkXPath10Matcher();

    /**
     * Returns singleton instance.
     * @return {@code XpathMatcher}
     */
    public static XpathMatcher getInstance() {
        return INSTANCE;
    }


    /* Private constructor to prevent instantiation. */
    private SimpleJdkXPath10Matcher() throws XpathProcessingException {}


    @Override
    public Node findOne(NamespaceContext namespaceContext,
                        String xpathExpression,
                        Node node)
            throws XpathProcessingException, IllegalArgumentException {

        final String LOC = CLASS_NAME + ".findOne(NamespaceContext, String xpathExpression, Node)";

        // Only null and the empty string are rejected here; whitespace-only text goes on to
        // evaluate.
        if (xpathExpression == null || xpathExpression.isEmpty()) {
            throw new IllegalArgumentException(LOC + ": invalid xpath=[" + xpathExpression + "]");
        }

        // A new XPath per call keeps one call's namespace context from carrying over to the next
        // call on the same thread.
        XPath xpath = XPATH_FACTORY.get().newXPath();
        Node foundNode = null;
        try {
            if (namespaceContext != null) {
                xpath.setNamespaceContext(namespaceContext);
            }
            foundNode = (Node)
                    xpath.evaluate(xpathExpression, node, XPathConstants.NODE);
        }
        catch (XPathExpressionException e) {
            throw new XpathProcessingException(
                    LOC + ": " + "XPath evaluation failed for xpath [" + xpathExpression + "]", e);
        }
        return foundNode;
    }


    @Override
    public NodeList findAll(NamespaceContext namespaceContext,
                            String xpathExpression,
                            Node node)
            throws XpathProcessingException {

        final String LOC = CLASS_NAME + ".findAll(NamespaceContext, String xpathExpression, Node)";

        if (xpathExpression == null || xpathExpression.isEmpty()) {
            throw new IllegalArgumentException(LOC + ": invalid xpath=[" + xpathExpression + "]");
        }

        XPath xpath = XPATH_FACTORY.get().newXPath();
        NodeList foundNodes = null;
        try {
            if (namespaceContext != null) {
                xpath.setNamespaceContext(namespaceContext);
            }
            foundNodes = (NodeList)
                    xpath.evaluate(xpathExpression, node, XPathConstants.NODESET);
        }
        catch (XPathExpressionException e) {
            throw new XpathProcessingException(
                    LOC + ": " + "XPath evaluation failed for xpath [" + xpathExpression + "]", e);
        }
        // An empty node set becomes null, so callers test for null rather than length; a query
        // matching zero nodes returns null, not a list of length 0.
        if (foundNodes != null  &&  foundNodes.getLength() <= 0) {
            foundNodes = null;
        }
        return foundNodes;
    }
}
