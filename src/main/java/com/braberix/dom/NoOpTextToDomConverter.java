/*
 * Wraps any text unchanged in a single content element of a new document, and, acting as its own
 * factory, returns itself for every context.
 */
package com.braberix.dom;

import com.braberix.context.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class NoOpTextToDomConverter
        extends TextToDomConverterBase implements TextToDomConverterFactory {

    @Override
    public Document convert(String string) throws DomProcessingException {
        Document document = DomUtils.newDocument();
        // The text is stored as a text node, so any markup in it is not parsed.
        Text textNode = document.createTextNode(string);
        Element element = document.createElement("content");
        element.appendChild(textNode);
        document.appendChild(element);
        
        return document;
    }
    
    @Override
    public TextToDomConverter getConverter(Context context) {
        return this;
    }
}
