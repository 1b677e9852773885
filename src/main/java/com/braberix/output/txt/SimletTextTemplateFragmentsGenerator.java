package com.braberix.output.txt;

import com.braberix.output.Fragment;
import com.braberix.output.Placeholder;
import com.braberix.output.placeholder.ParameterPlaceholder;

import java.nio.charset.Charset;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

/**
 * Turns the tokens of a simlet's reply text into placeholder fragments. A <code>${name}</code>
 * token becomes a new instance of the simlet's placeholder named so, or else a parameter placeholder
 * that takes the value of the parameter of that name, so that a name used twice has a fragment at
 * each offset. Offsets and lengths are in bytes of the template charset,
 * as the raw output is read in bytes, or in chars when no charset is given, for a raw output read
 * in Strings; text between placeholders needs no fragment, the template fills those gaps.
 */
public class SimletTextTemplateFragmentsGenerator
      extends TextTemplateFragmentsGenerator
{
   private static final String CLASS_NAME = SimletTextTemplateFragmentsGenerator.class.getName();

   private final Function<String, Placeholder> mPlaceholders;
   private final Charset mCharset;

   /**
    * @param placeholders gives a new instance of the simlet's placeholder of a name on each call, or
    *        null when the simlet has none of that name
    * @param charsetName charset of the template text, or null to count chars
    */
   public SimletTextTemplateFragmentsGenerator(Function<String, Placeholder> placeholders, String charsetName)
   {
      mPlaceholders = placeholders;
      mCharset = charsetName == null ? null : Charset.forName(charsetName);
   }

   @Override
   public List<Fragment> process(List<TextTemplateParser.Token> tokens)
   {
      List<Fragment> fragments = new LinkedList<Fragment>();
      long offset = 0;
      for (TextTemplateParser.Token token : tokens) {
         String text = token.getOriginalText();
         long length = mCharset == null ? text.length() : text.getBytes(mCharset).length;
         if (token.getType() == TextTemplateParser.TokenType.PLACEHOLDER) {
            String name = token.getValue().trim();
            Placeholder placeholder = mPlaceholders.apply(name);
            if (placeholder == null) {
               placeholder = new ParameterPlaceholder(name);
               placeholder.setName(name);
            }
            placeholder.setOffset(offset);
            placeholder.setLength(length);
            fragments.add(placeholder);
         }
         else if (token.getType() != TextTemplateParser.TokenType.TEXT) {
            throw new IllegalArgumentException(CLASS_NAME + ".process(List): " +
               "scripts are not supported in a simlet's text template: " + token);
         }
         offset += length;
      }
      return fragments;
   }
}
