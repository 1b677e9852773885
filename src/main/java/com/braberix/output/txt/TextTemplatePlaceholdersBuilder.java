/*
 * Builds a list of Fragments from a template: TextTemplateParser parses the text into tokens, and
 * the configured fragments generator turns those tokens into the result. The template, parser
 * config and generator are set through setters before build is called. The generator must be set,
 * because build calls it without a null check.
 */
package com.braberix.output.txt;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.common.type.ParserException;
import com.braberix.io.txt.MultiMarkCharReader;
import com.braberix.output.Fragment;
import com.braberix.util.IOUtils;

import java.io.Reader;
import java.io.StringReader;
import java.util.List;

public class TextTemplatePlaceholdersBuilder
      implements Builder<List<Fragment>>
{
   private static final Class<?> CLASS = TextTemplatePlaceholdersBuilder.class;
   private static final String CLASS_NAME = CLASS.getName();

   /**
    * Never null, because the setter maps null to an empty string; an empty template parses to an
    * empty token list.
    */
   private String mTemplateText;
   private Reader mTemplateReader;
   private TextTemplateParser.ParserConfig mParserConfig;
   private TextTemplateFragmentsGenerator mTemplateFragmentsGenerator;

   public TextTemplatePlaceholdersBuilder()
   {
      mTemplateText = "";
      mTemplateReader = null;
      mParserConfig = null;
      mTemplateFragmentsGenerator = null;
   }

   public String getTemplateText()
   {
      return mTemplateText;
   }

   public void setTemplateText(String s)
   {
      mTemplateText = s != null ? s : "";
   }

   public Reader getTemplateReader()
   {
      return mTemplateReader;
   }

   public void setTemplateReader(Reader r)
   {
      mTemplateReader = r;
   }

   public TextTemplateFragmentsGenerator getTemplateFragmentsGenerator()
   {
      return mTemplateFragmentsGenerator;
   }

   public void setTemplateFragmentsGenerator(TextTemplateFragmentsGenerator ftg)
   {
      mTemplateFragmentsGenerator = ftg;
   }

   public TextTemplateParser.ParserConfig getParserConfig()
   {
      return mParserConfig;
   }

   public void setParserConfig(TextTemplateParser.ParserConfig cfg)
   {
      mParserConfig = cfg;
   }

   @Override
   public List<Fragment> build()
         throws BuilderException
   {
      String method = CLASS_NAME + ".build()";

      TextTemplateParser.ParserConfig cfg = getParserConfig();
      // A null config makes the parser use the ParserConfig defaults.
      TextTemplateParser parser = new TextTemplateParser(cfg);

      Reader r = getTemplateReader();
      // A reader, when set, takes precedence over the template text.
      if (r == null) {
         String templateText = getTemplateText();
         r = new StringReader(templateText);
      }
      MultiMarkCharReader cr = new MultiMarkCharReader(r);

      List<TextTemplateParser.Token> tokens = null;
      try {
         tokens = parser.parse(cr);
      }
      catch (ParserException e) {
         // Only the parser's message is carried into the BuilderException.
         throw new BuilderException(method + ": " + e);
      }
      finally {
         // The reader is closed after parsing, including one passed to setTemplateReader, so that
         // reader cannot serve a second build.
         IOUtils.closeSafely(r);
      }

      TextTemplateFragmentsGenerator ftg = getTemplateFragmentsGenerator();
      return ftg.process(tokens);
   }
}
