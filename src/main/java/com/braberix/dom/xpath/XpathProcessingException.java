package com.braberix.dom.xpath;

/**
 * Exceptions that occur when using XPath infrastructure classes.
 * javax.xml.xpath.XPathExpressionException is NOT a RuntimeException,
 * so such exceptions are wrapped with this unchecked exception.
 */
public class XpathProcessingException extends RuntimeException {

    //------------------------------------------
    // Static Fields

    private static final long serialVersionUID = 6034308800559917880L;


    //------------------------------------------
    // Constructors

    /**
     * Constructs an {@code XpathProcessingException}
     * with a null message.
     */
    public XpathProcessingException() {
        super();
    }

    /**
     * Constructs an {@code XpathProcessingException}
     * with the specified cause.
     *
     * @param cause the cause (can be retrieved later by the
     * {@code getCause} method).
     */
    public XpathProcessingException(Throwable cause) {
        // With only a cause, the message becomes cause.toString(), as for any RuntimeException.
        super(cause);
    }

    /**
     * Constructs an {@code XpathProcessingException}
     * with a specified error message.
     *
     * @param msg the error message
     */
    public XpathProcessingException(String msg) {
        super(msg);
    }

    /**
     * Constructs an {@code XpathProcessingException}
     * with a specified error message and
     * and the specified cause {@code Throwable}.
     *
     * @param msg the error message
     *
     * @param cause The cause (can be retrieved later by the
     * {@code getCause} method).
     */
    public XpathProcessingException(String msg, Throwable cause) {
        // SimpleJdkXPath10Matcher uses this form: the message names the method and expression, and
        // the original XPathExpressionException is kept as the cause.
        super(msg, cause);
    }
}
