package com.braberix.dom.xpath;

import org.w3c.dom.Node;

/**
 * Extracts a value from the DOM node when an XPath matches a node in a DOM tree.
 *
 * @param <V> value type
 */
public abstract class XpathDomValueExtractor<V> extends XpathAttribsBase {

    private static final Class<?> CLASS = XpathDomValueExtractor.class;
    private static final String CLASS_NAME = CLASS.getName();



    /* Protected constructor to allow inheritance but not instantiation. */
    protected XpathDomValueExtractor() {}


    /**
     * Extracts the value from the DOM node when an XPath matches the given DOM node.
     * @param xmlNode {@code org.w3c.dom.Node} DOM node
     * @return The extracted value.  Null if no value is found.
     */
    public V extract(Node xmlNode) {

        final String LOC = CLASS_NAME + ".extract(Node)";
        final String xpathVersion = getXpathVersion();

        // Same rule as validateXpathVersion: null or blank throws. The xpath itself is left for
        // doExtractValue and the matcher to check.
        if ( ! (xpathVersion != null  &&  xpathVersion.trim().length() > 0) ) {
            throw new IllegalArgumentException(LOC + ": " + "invalid null or empty xpath version [" +
                    xpathVersion + "]");
        }

        // An unknown version string throws IllegalArgumentException here, before doExtractValue
        // runs.
        XpathMatcher matcher = XpathMatcherFactory.getInstance(xpathVersion);
        return doExtractValue(matcher, xmlNode);
    }

    /**
     * Called by {@link #extract(Node)} to extract the value.
     * @param xpathMatcher {@code XpathMatcher} using XPath version and XPath
     * @param xmlNode {@code org.w3c.dom.Node} DOM node
     * @return The extracted value.  Null if no value is found.
     */
    protected abstract V doExtractValue(XpathMatcher xpathMatcher, Node xmlNode);
}
