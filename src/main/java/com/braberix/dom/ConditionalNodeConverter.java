package com.braberix.dom;

import com.braberix.context.Context;

/**
 * A ConditionalNodeConverter is a TextToDomConverter that can check if
 * it is capable of performing a conversion from a text to the Document
 * object, based on its own conversion criteria.
 *
 * @see ConditionalTextToDomConverter
 */
public interface ConditionalNodeConverter extends TextToDomConverter {
    /**
     * Return true if this TextToDomConverter can convert the text from
     * the specified Context to a Document object; false otherwise.
     *
     * @param context   The Context containing text used in the conversion.
     * @return          true if this converter can perform a conversion;
     *                  false otherwise.
     */
    boolean canConvert(Context context);
}
