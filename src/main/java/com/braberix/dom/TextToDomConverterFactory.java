package com.braberix.dom;

import com.braberix.context.Context;

/**
 * ConditionalTextToDomConverterFactory meets the no-null rule by returning NoOpTextToDomConverter,
 * which is itself a factory that returns itself.
 */
public interface TextToDomConverterFactory {
    
    /**
     * Return the {@link TextToDomConverter} that can convert the 
     * text in the {@link Context} to a Document object.
     * <p/>
     * If there is no converter for the
     * specified context the method must not return null but rather
     * perform a no-op conversion resulting in a document that
     * contains the original body content.  This is useful to design
     * processing chains that behave properly in the absence of the converters
     * for specific content-types.
     * <p/>
     * Note that the no-op conversion wraps the original text within an
     * Element node.
     *
     * @param context   The context containing the text to convert.
     * @return          The TextToDomConverter for the specified context.
     */
    TextToDomConverter getConverter(Context context);
}
