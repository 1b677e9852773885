package com.braberix.tdm.txt;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Parser;
import com.braberix.tdm.ValueGeneratorBase;

/**
 * Generates a text token as specified by the pattern. A pattern consists of literal characters
 * and character groups with an optional occurrence count, like {@code [A-Za-z0-9]{min,max}}.
 * <p/>
 * The pattern is interpreted by the pattern parser, by default {@link TokenPatternParser}.
 */
public class TokenGenerator extends ValueGeneratorBase<String> {
   private static final Class<?> CLASS = TokenGenerator.class;
   private static final String CLASS_NAME = CLASS.getName();

   /**
    * The logger is used only to report an attempt to set a null parser.
    */
   private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

   /**
    * The default parser for token patterns
    */
   private static final Parser<CharSequence, TokenBuilder> DFLT_PATTERN_PARSER
         = new TokenPatternParser();

   /**
    * The default token builder, built from an empty pattern
    */
   private static final TokenBuilder DFLT_TOKEN_BUILDER = DFLT_PATTERN_PARSER.parse("");

   /**
    * The parser used to turn the pattern into a token builder
    */
   private Parser<CharSequence, TokenBuilder> mPatternParser = DFLT_PATTERN_PARSER;

   /**
    * The pattern defining how to create a token
    */
   private String mPattern = null;

   /**
    * The token builder created from the pattern
    */
   private TokenBuilder mTokenBuilder = DFLT_TOKEN_BUILDER;


   /**
    * Default constructor; no pattern is set and the generated value is empty
    *
    * @see #setPattern(String)
    */
   public TokenGenerator() {

      // mPattern is null
      // mTokenBuilder was already set
   }

   /**
    * Constructor to set the pattern used for each subsequent call to {@link #generateValue()}.
    *
    * @param pattern
    *        the token pattern
    * @throws IllegalArgumentException if the pattern cannot be parsed
    */
   public TokenGenerator(String pattern) {

      // A pattern that cannot be parsed makes the constructor throw IllegalArgumentException.
      this._setPattern(pattern);
   }

   /**
    * @return the token pattern
    */
   public String getPattern() {

      return mPattern;
   }

   /**
    * Sets the token pattern and parses it with the current pattern parser.
    *
    * @param pattern the token pattern
    */
   public void setPattern(String pattern) {

      this._setPattern(pattern);
   }

   /** Sets the pattern and builds the token builder from it using the current pattern parser.
    * @param pattern the token pattern
    * @see #setPattern(String) */
   private void _setPattern(String pattern) {
      mPattern = pattern;
      // The pattern is parsed once here, not on each generateValue call, and the resulting builder
      // is reused for every value.
      mTokenBuilder = mPatternParser.parse(pattern);
   }

   /**
    * The parser for creating the token builder from the pattern.
    * <p>The default is {@link TokenPatternParser}.</p>
    *
    * @return the pattern parser
    */
   public Parser<CharSequence, TokenBuilder> getPatternParser() {

      return mPatternParser;
   }


   /**
    * Set the parser to use for the pattern. A null parser is ignored.
    *
    * @param patternParser the parsing strategy
    */
   public void setPatternParser(Parser<CharSequence, TokenBuilder> patternParser) {
      final String op = CLASS_NAME + ".setPatternParser(Parser<CharSequence, TokenBuilder>)";

      // A null parser leaves the previous parser in place.
      if (patternParser != null) {
         // Replacing the parser does not re-parse the current pattern; setPattern must be called
         // again for the new parser to apply.
         mPatternParser = patternParser;
      } else if (LOGGER.isDebugEnabled()) {
         // The isDebugEnabled check avoids building the message when debug logging is off.
         LOGGER.debug(op + ": attempt to set pattern parser as null");
      }
   }

   /**
    * Generates a string from this instance's pattern.
    *
    * @return the generated string
    */
   @Override
   public String generateValue() {

      // With no pattern set, the default builder parsed from "" has no rules, so this returns the
      // empty string. Otherwise each call yields new random parts.
      return mTokenBuilder.build();
   }

}
