/*
 * Picks a text-to-DOM converter for a Context by scanning a caller-supplied sequence of
 * conditional converters in iteration order and returning the first one whose canConvert accepts
 * the context. When none accepts, it returns a fresh NoOpTextToDomConverter, so getConverter never
 * returns null. The Iterable is kept as given and iterated again on every call.
 */
package com.braberix.dom;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;

public class ConditionalTextToDomConverterFactory
        implements TextToDomConverterFactory {
    private static final Class<?> CLASS =
            ConditionalTextToDomConverterFactory.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    private Iterable<ConditionalNodeConverter> mTextToDomConverters = null;
    
    public ConditionalTextToDomConverterFactory(
            Iterable<ConditionalNodeConverter> textToDomConverters) {
        String location = CLASS_NAME + ".AutoDetectTextToDomConverter" +
                "(Iterable<TextToDomConverter>)";
        
        if (textToDomConverters == null)
            throw new IllegalArgumentException(location + ": " +
                    "invalid null Iterable<TextToDomConverter> argument");
        mTextToDomConverters = textToDomConverters;
    }
    
    @Override
    public TextToDomConverter getConverter(Context context) {
        String location = CLASS_NAME + ".getConverter(Context)";
        
        // Find the first converter that can convert the context.
        ConditionalNodeConverter converter = null;
        for (ConditionalNodeConverter candidateConverter: mTextToDomConverters) {
            // A null element fails the instanceof test and is skipped, so it does not cause a
            // NullPointerException.
            if (candidateConverter instanceof ConditionalNodeConverter
                    && candidateConverter.canConvert(context)) {
                converter = candidateConverter;
                // Stopping at the first match makes sequence order the priority order: earlier
                // converters win over later ones that also match.
                break;
            }
        }

        // Return a NoOp converter if did not find a converter for the
        // context.
        if (converter == null) {
            return new NoOpTextToDomConverter();
        } else {
            // Logs only when a match was found, naming the chosen converter's class.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(location + ": " +
                        "converter=" + converter.getClass().getName());
            }
        }
        
        return converter;
    }
}
