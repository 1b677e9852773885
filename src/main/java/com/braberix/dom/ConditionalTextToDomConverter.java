/*
 * Pairs a Matcher with a TextToDomConverter. canConvert asks the matcher whether a Context
 * qualifies, and convert hands the text unchanged to the wrapped converter. The two calls are
 * independent: convert never consults the matcher, so callers such as
 * ConditionalTextToDomConverterFactory check canConvert first.
 */
package com.braberix.dom;

import com.braberix.context.Context;
import com.braberix.match.Matcher;

import org.w3c.dom.Document;

/**
 * ConditionalTextToDomConverter decorates a TextToDomConverter with
 * the capability to test whether it can convert to DOM based on
 * the properties of the Context passed to its
 * {@link #canConvert(Context)} method.
 */
public class ConditionalTextToDomConverter
        implements TextToDomConverter, ConditionalNodeConverter  {
    private static final Class<?> CLASS =
            ConditionalTextToDomConverter.class;
    private static final String CLASS_NAME = CLASS.getName();

    private Matcher mMatcher = null;
    private TextToDomConverter mTextToDomConverter = null;

    public ConditionalTextToDomConverter(Matcher matcher,
            TextToDomConverter textToDomConverter) {
        String location = CLASS_NAME + ".ConditionalTextToDomConverter" +
                "(Matcher, TextToDomConverter)";
        
        // Both arguments are required, so neither later call can reach a null delegate.
        if (matcher == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null matcher argument");
        mMatcher = matcher;
        
        if (textToDomConverter == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null TextToDomConverter argument");
        mTextToDomConverter = textToDomConverter;
    }
    
    
    @Override
    public boolean canConvert(Context context) {
        // The answer depends only on the matcher's verdict for the whole context; the wrapped
        // converter is not asked.
        return mMatcher.match(context);
    }
    
    @Override
    public Document convert(String string) throws DomProcessingException {
        return mTextToDomConverter.convert(string);
    }
}
