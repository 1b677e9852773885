package com.braberix.dom.xpath;

import javax.xml.namespace.NamespaceContext;

/**
 * Base holder of the XPath version, expression and namespace context.
 * Not thread-safe.
 */
public abstract class XpathAttribsBase implements XpathAttribs {

    /**
     * Starts at the default version, so a finder or extractor works without a version being set.
     */
    private String mXpathVersion = XpathAttribs.DFLT_INTERNAL_XPATH_VERSION;
    private String mXpath;
    private NamespaceContext mNamespaceContext = null;


    /* Protected constructor to allow inheritance but not instantiation. */
    protected XpathAttribsBase() {}


    public String getXpathVersion() { return mXpathVersion; }
    public void setXpathVersion(String xpathVersion) {
        // Null is ignored and the current version kept; a blank string is stored and then rejected
        // by validateXpathVersion.
        if (xpathVersion != null) {
            mXpathVersion = xpathVersion;
        }
    }

    public String getXpath() { return mXpath; }
    public void setXpath(String xpath) {
        // Null or blank is refused at once, so mXpath is either null, meaning never set, or
        // non-blank.
        if (xpath != null  &&  xpath.trim().length() > 0) {
            mXpath = xpath;
        }
        else {
            final String LOC = getClass().getName() + ".setXpath(String xpath)";
            throw new IllegalArgumentException(LOC +
                ": " + "null or blank xpath argument");
        }
    }

    public NamespaceContext getNamespaceContext() { return mNamespaceContext; }
    public void setNamespaceContext(NamespaceContext namespaceContext) {
        // Null is allowed and means no namespace context; the matcher then evaluates without one.
        mNamespaceContext = namespaceContext;
    }


    /* Validates that xpath is valid and set.  See {@code XpathAttribs#getXpath}. */
    protected void validateXPath(String xpath) {
        if (xpath != null  &&  xpath.trim().length() > 0) {
            // valid
        }
        else {
            final String LOC = getClass().getName() + ".validateXPath(String xpath)";
            throw new IllegalArgumentException(LOC + ": " + "xpath is null or blank");
        }
    }

    /* Validates that xpath version is valid and set.  See {@code XpathAttribs#getXpathVersion()}. */
    protected void validateXpathVersion(String xpathVersion) {
        if (xpathVersion != null  &&  xpathVersion.trim().length() > 0) {
            // valid
        }
        else {
            final String LOC = getClass().getName() + ".validateXpathVersion(String xpathVersion)";
            throw new IllegalArgumentException(LOC + ": " +
                    "xpath version is null or blank");
        }
    }

}
