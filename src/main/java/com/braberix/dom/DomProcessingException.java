/*
 * Unchecked exception for DOM failures. It can carry a context string, such as the method
 * location, which toString puts before the standard exception text.
 */
package com.braberix.dom;

public class DomProcessingException extends RuntimeException {
    private static final long serialVersionUID = -1879689155191648472L;

    /**
     * Stays null for the three constructors that take no context string.
     */
    private String mContext = null;
    
    public DomProcessingException() {
        super();
    }

    public DomProcessingException(Throwable cause) {
        super(cause);
    }

    public DomProcessingException(String msg) {
        super(msg);
    }

    public DomProcessingException(String context, String msg) {
        super(msg);
        mContext = context;
    }
    
    public DomProcessingException(String context, String msg, Throwable cause) {
        super(msg, cause);
        mContext = context;
    }
    
    @Override
    public String toString() {
        // Gives e.g. "X.parse(Reader): com.braberix.dom.DomProcessingException: msg"; without
        // a context only the standard form remains.
        StringBuffer sb = new StringBuffer();
        // A context that is only whitespace counts as absent.
        if (mContext != null && mContext.trim().length() > 0) {
            sb.append(mContext).append(": ");
        }
        sb.append(super.toString());
        return sb.toString();
    }
}
