/*
 * Abstract base for generators that turn the parser's token list into a list of output Fragments.
 */
package com.braberix.output.txt;

import com.braberix.output.Fragment;

import java.util.List;

public abstract class TextTemplateFragmentsGenerator
      implements TextTemplateGenerator<List<Fragment>>
{
   protected TextTemplateFragmentsGenerator()
   {
   }

   @Override
   public abstract List<Fragment> process(List<TextTemplateParser.Token> tokens);
}
