/*
 * Converts a parsed template's token list into a result of type V.
 */
package com.braberix.output.txt;

import java.util.List;

public interface TextTemplateGenerator<V>
{
   public V process(List<TextTemplateParser.Token> tokens);
}
