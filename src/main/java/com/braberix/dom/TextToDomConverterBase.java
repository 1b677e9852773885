package com.braberix.dom;

import org.w3c.dom.Document;

/**
 * TextToDomConverterBase is an abstract base class for implementers
 * of {@link TextToDomConverter} interface.
 */
public abstract class TextToDomConverterBase implements TextToDomConverter {
    /**
     * Protected: only subclasses create it; it adds no state or behavior beyond the interface.
     */
    protected TextToDomConverterBase() {
    }
    
    @Override
    public abstract Document convert(String text)
            throws DomProcessingException;
}
