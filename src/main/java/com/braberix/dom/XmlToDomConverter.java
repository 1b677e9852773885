package com.braberix.dom;

import com.braberix.context.Context;

import java.io.StringReader;

import org.w3c.dom.Document;

/**
 * Converter for XML text to a DOM object.
 *
 * The Converter uses this class's private static DomParser.
 * The parser is created at class initialization time when
 * this class is loaded.
 */
public class XmlToDomConverter extends TextToDomConverterBase
        implements TextToDomConverterFactory {

    /**
     * One parser serves every instance and every thread, so convert keeps no state of its own.
     */
    private static final XmlToDomParser XML_TO_DOM_PARSER = DfltXmlToDomParser.getInstance();

    /**
     * Returns self-reference.
     * @param context {@code Context} to initialize the converter.
     *                Ignored.
     * @return {@code TextToDomConverter}
     */
    @Override
    public TextToDomConverter getConverter(Context context) {
        // No per-context state is kept, so one instance can serve every context.
        return this;
    }


    /**
     * Do conversion.
     * @param text The xml text.
     * @return {@code org.w3c.dom.Document}, or null for null or empty text
     * @throws DomProcessingException exception parsing text
     */
    @Override
    public Document convert(String text) throws DomProcessingException {
        Document doc = null;
        // Null or empty text gives null without parsing, so callers must handle null;
        // whitespace-only text still goes to the parser.
        if (null != text  &&  text.length() > 0) {
            StringReader src = new StringReader(text);
            doc = XML_TO_DOM_PARSER.parse(src);
        }
        return doc;
    }
}
