package com.braberix.output;

import java.nio.charset.Charset;

public class OutputCharset {

    /**
     * Static helpers only; the private constructor prevents instances.
     */
    private OutputCharset() {
    }

    /**
     * Determines the {@link java.nio.charset.Charset Charset} for rendering the
     * {@link com.braberix.output.OutputValue value} of the input
     * {@link com.braberix.output.Fragment template fragment}. It takes the
     * following sources to in that order to determine the charset name:
     * <ol>
     * <li>fragment's</li>
     * <li>template's</li>
     * <li>context's</li>
     * </ol>
     *
     * @return the charset to use for the fragment.
     *
     * @throws IllegalStateException if charset name has not been set or found.
     */
    public static Charset determineCharset( OutputContext context, Fragment fragment ) {
        // Let determineCharsetName() throw IllegalStateException if not found
        return Charset.forName( determineCharsetName(context, fragment) );
    }

    /**
     * Determines the name of charset to use from {@code fragment}, its template
     * and {@code context}, in that order.
     *
     * @return the charset name to use for the fragment.
     *
     * @throws IllegalStateException if charset name has not been set or found.
     */
    public static String determineCharsetName( OutputContext context, Fragment fragment ) {
        // Note: use this order to determine the charset to use:
        // - fragment
        // - template
        // - context
        String charsetName = fragment.getCharsetName();

        // A fragment's own name was already checked in Fragment#setCharsetName. Names from the
        // template or the context are returned unchecked, so determineCharset() may still throw
        // from Charset.forName.
        if( charsetName == null ) {
            Template tmpl = fragment.getTemplate();
            // A fragment without a template skips straight to the context.
            charsetName = (tmpl != null) ? tmpl.getDefaultCharsetName() : null;
            if( charsetName == null ) {
                charsetName = context.getCharsetName();
                if( charsetName == null ) {
                    // Reached only when all three sources are null.
                    throw new IllegalStateException( "default charset name not " +
                        "initialized in the fragment, template, or the output context" );
                }
            }
        }

        return charsetName;
    }

}
