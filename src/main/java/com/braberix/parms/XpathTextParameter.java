/*
 * Resolves a parameter's value by running an XPath expression that the subclass supplies against
 * the DOM node stored in the context under the INPUT attribute, and returns the extracted text.
 * doGetValue checks the context and fetches the node, then builds a fresh extractor with the
 * default internal XPath version and no namespace context. It extracts the text, logs it at debug
 * level and returns it. Subclasses only supply getXpath, which is called a second time when debug
 * logging is on.
 */
package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;
import com.braberix.context.SimAttribute;
import com.braberix.dom.xpath.XpathAttribs;
import com.braberix.dom.xpath.XpathDomTextExtractor;

import org.w3c.dom.Node;

/**
 * Abstract class for retrieving text value using the XPATH expression.
 */
public abstract class XpathTextParameter extends ParameterBase {
    private static final Class<?> CLASS = XpathTextParameter.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    // ---------------------------------------------------------------------------------------------
    // ----------------------------------< Abstract Methods >---------------------------------------
    // ---------------------------------------------------------------------------------------------

    /**
     * Get the text XPATH expression.
     *
     * @return the text XPATH expression.
     */
    protected abstract String getXpath();


    // ---------------------------------------------------------------------------------------------
    // --------------------------------< Protected Methods >----------------------------------------
    // ---------------------------------------------------------------------------------------------

    @Override
    protected String doGetValue(Context context) {
        final String m = CLASS_NAME + ".doGetValue(Context)";

        // A null context fails at once with IllegalArgumentException, because the input node is
        // looked up in it.
        if (context == null) {
            throw new IllegalArgumentException(m + ": " + "context argument is null");
        }

        Node node;
        node = context.get(SimAttribute.INPUT, Node.class);
        // A missing node is treated as a state error rather than an argument error: the context
        // exists, but no DOM was stored under INPUT before this parameter was evaluated.
        if (node == null) {
            throw new IllegalStateException(m + ": " + "input DOM not found in the context");
        }

        String xpath = this.getXpath();
        // A new extractor is created on every call, so extractor settings are never shared between
        // calls.
        XpathDomTextExtractor xpathDomTextExtractor = new XpathDomTextExtractor();
        xpathDomTextExtractor.setXpathVersion(XpathAttribs.DFLT_INTERNAL_XPATH_VERSION);
        xpathDomTextExtractor.setXpath(xpath);
        xpathDomTextExtractor.setNamespaceContext(null);

        // Execute XPATH and extract text from node
        String value = xpathDomTextExtractor.extract(node);

        // The guard keeps the message from being built unless debug output is on; getXpath is
        // called again here rather than reusing the local value.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(m + ": " + "parmName='" + this.getName() + "': "
                    + "xpath='" + this.getXpath() + "' returned value='" + value + "'");
        }

        return value;
    }
}
