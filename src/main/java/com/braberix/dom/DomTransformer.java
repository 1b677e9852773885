package com.braberix.dom;

import com.braberix.context.Context;

import org.w3c.dom.Document;

/**
 * Takes its input DOM from the Context and returns the transformed Document.
 */
public interface DomTransformer {
    /**
     * Transforms the dom in the specified {@link Context} and returns
     * the resulting Document.
     *
     * @param context   The context containing dom to transform.
     */
    Document transform(Context context)
            throws DomProcessingException;
}
