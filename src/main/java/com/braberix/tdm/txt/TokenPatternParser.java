package com.braberix.tdm.txt;

import com.braberix.common.type.Parser;

import java.util.LinkedList;
import java.util.List;

/**
 * A parser for token pattern(s), where a token has a form of {@code [token-group-char(s)]{min_count,max-count}}.
 * Literal characters outside of groups, like {@code Token: }, are output as is.
 * <p>
 * Character escaping:
 * <ol>
 *    <li>Use \[ for a literal '[' outside of a group.</li>
 *    <li>Inside a group, \ escapes \\ for \, \b, \f, \n, \r and \t; / escapes //, /- and /] for '/', '-' and ']'.</li>
 * </ol>
 */
public class TokenPatternParser implements Parser<CharSequence, TokenBuilder> {

   private class ParserInput {

      private CharSequence mInput = null;
      /**
       * Position -1 means nothing has been consumed yet; peek(1) is the next unread char, and
       * read() returns it and advances.
       */
      private int mParserPosition = -1;

      public ParserInput(CharSequence input) {
         if (input == null) {
            input = "";
         }
         mInput = input;
      }

      public int getParserPosition() {
         return mParserPosition;
      }

      public boolean eof() {
         // For example, with length 3, position 2 means all three chars are consumed.
         return mInput.length() <= mParserPosition + 1;
      }

      public char peek() {
         return peek(1);
      }
      public char peek(int offset) {
         // Past the end this throws IllegalArgumentException, as the pattern ended too early;
         // callers test eof() first where the end is allowed.
         if (mInput.length() <= mParserPosition + offset) {
            throw new IllegalArgumentException("Unexpected end of pattern at position " + (mParserPosition + offset));
         }
         return mInput.charAt(mParserPosition + offset);
      }

      /** Read a char and advance the position. */
      public char read() {
         char c = peek();
         mParserPosition++;
         return c;
      }

      public void skip(int count) {
         mParserPosition += count;
      }
   }

   private abstract static class Rule {

      public abstract void addTo(TokenBuilder builder);
   }

   private static class CharRule extends Rule {
      private char mChar;

      @Override
      public void addTo(TokenBuilder builder) {
         builder.addRule(mChar);
      }
   }

   private static class GroupRule extends Rule {
      private char[] mChars;
      private int mMinCount;
      private int mMaxCount;

      @Override
      public void addTo(TokenBuilder builder) {
         builder.addRule(mMinCount, mMaxCount, mChars);
      }
   }

   private static class Repeater {
      int mMinCount;
      int mMaxCount;
   }

   private void addAsStaticChar(List<Rule> rules, char c) {
      CharRule rule = new CharRule();
      rule.mChar = c;
      rules.add(rule);
   }

   private void addGroupChars(List<Rule> rules, char[] chars, int minCount, int maxCount) {
      GroupRule rule = new GroupRule();
      rule.mChars = chars;
      rule.mMinCount = minCount;
      rule.mMaxCount = maxCount;
      rules.add(rule);
   }


   /**
    * Parse optional escaped group start character: \[
    * <p>
    * The parsing is done like this:
    * <ol>
    *    <li>Check if EOF. If EOF then return false.</li>
    *    <li>If there's something more, check if next char(s) match.</li>
    *    <li>If match, add '[' as a static char and increment parser position past the matched string</li>
    * </ol>
    * @return true if an escaped group start was parsed
    */
   private boolean parseEscapedGroupStart(ParserInput pi, List<Rule> rules) {
      boolean fail = false;
      if (pi.eof()) {
         fail = true;
      } else if ('\\' != pi.peek()) {
         fail = true;
      } else if (pi.mInput.length() > pi.getParserPosition() + 2 && '[' == pi.peek(2)) {
         // This skips the backslash and then reads '[' as a literal. A backslash not followed by
         // '[' is left for parseChar as an ordinary literal.
         pi.skip(1);
         addAsStaticChar(rules, pi.read());
         return true;
      } else {
         fail = true;
      }
      return !fail;
   }

   /**
    * Parse a group of characters, like [abc-z123]{3,9}
    * <p>
    * The parsing is done like this:
    * <ol>
    *    <li>Check if EOF. If EOF then return false.</li>
    *    <li>If there's something more, check if next char(s) match.</li>
    *    <li>If match, increment parser position past the matched string</li>
    * </ol>
    * <p>
    *
    * @return true if a group was parsed
    */
   private boolean parseGroup(ParserInput pi, List<Rule> rules) {
      boolean fail = false;
      if (pi.eof()) {
         fail = true;
      } else if ('[' != pi.peek()) {
         fail = true;
      } else {

         // This consumes the opening '['.
         pi.skip(1);
         StringBuilder chars = new StringBuilder();

         int ch;
         while ((ch = charInGroup(pi)) >= 0) {
            // A '-' right after a group char starts a range; "a-c" adds a, b and c. Here peek(1)
            // is the char after the one just consumed.
            if (!pi.eof() && '-' == pi.peek(1)) {
               // char range, modifies position
               pi.skip(1);
               char startChar = (char) ch;
               int endChar = charInGroup(pi);
               if (-1 != endChar) {
                  chars.append(TokenChars.rangeToArray(startChar, (char) endChar));
               } else {
                  throw new IllegalArgumentException("Expected end of range symbol after the dash '-'' at position " + pi.getParserPosition());
               }
            } else {
               // one char, modifies position
               chars.append((char) ch);
            }
         }

         // This consumes the ']' that charInGroup saw but left in place.
         pi.skip(1); // ]
         Repeater repeater = parseRepeater(pi);

         char[] charsArray = chars.toString().toCharArray();
         // An empty group adds no rule, but any repeater after it is still consumed.
         if (charsArray.length > 0) { // chars are empty for an empty group "[]"
            addGroupChars(rules, charsArray, repeater.mMinCount, repeater.mMaxCount);
         }
      }
      return !fail;
   }

   /**
    * Attempts to read one char in the group.
    * This method handles special escapes.
    * The parsing position is advanced beyond the last char read.
    * <p>
    * Backslash escapes: \\, \b, \f, \n, \r, \t.
    * <p>
    * Forward slash escapes: //, /- and /].
    *
    * @return the character found and consumed, or -1 to indicate the end-of-group char ']'
    *
    * @throws IllegalArgumentException when a '-' is encountered without a leading range character
    */
   private int charInGroup(ParserInput pi) {

      char next = pi.peek();
      if (']' == next) {
         // The ']' is not consumed; parseGroup skips it after the loop ends.
         return -1;
      } else if ('\\' == next) {
         pi.skip(1);
         // special escapes
         if (pi.eof()) {
            // A backslash at the very end is returned as a literal backslash.
            return next;
         }
         switch (pi.peek()) {
            case '\\':
               pi.skip(1);
               return '\\';
            case 't':
               pi.skip(1);
               return '\t';
            case 'b':
               pi.skip(1);
               return '\b';
            case 'r':
               pi.skip(1);
               return '\r';
            case 'f':
               pi.skip(1);
               return '\f';
            case 'n':
               pi.skip(1);
               return '\n';
            default:
               // For an unknown escape the backslash itself is returned and the next char is left
               // in place; "\x" yields '\' and then 'x'.
               return next;
         }
      } else if ('/' == next) {
         pi.skip(1);
         // special escapes
         if (pi.eof()) {
            return next;
         }
         switch (pi.peek()) {
            case '/':
               pi.skip(1);
               return '/';
            case ']':
               pi.skip(1);
               return ']';
            case '-':
               pi.skip(1);
               return '-';
            default:
               // For an unknown escape the slash itself is returned and the next char is left in
               // place; "/a" yields '/' and then 'a'.
               return next;
         }
      } else if ('-' == next) {
         // error case
         throw new IllegalArgumentException("Unexpected '-' after position " + pi.getParserPosition() + " without beginning of range symbol");
      }
      pi.skip(1);
      return next;
   }

   private Repeater parseRepeater(ParserInput pi) {
      Repeater repeater = new Repeater();

      // With no '{' after the group, it occurs exactly once.
      repeater.mMinCount = 1;
      repeater.mMaxCount = 1;

      if (pi.eof()) {
         return repeater;
      } else if ('{' != pi.peek()) {
         return repeater;
      } else {

         // "{n}" sets both counts to n. "{n,m}" also sets the maximum. An upper bound is required
         // after the comma, so "{3,}" throws. Counts given as "{5,2}" are swapped by
         // TokenGenerationRule, while "{0}" throws there because the maximum is zero.
         final int EXPECT_LOWER = 0;
         final int EXPECT_COMMA = 1;
         final int EXPECT_UPPER = 2;
         final int EXPECT_END = 3;

         pi.skip(1);
         int expects = EXPECT_LOWER;
         char next = pi.peek();

         while ('}' != next) {
            switch (expects) {
               case EXPECT_LOWER:
                  expects = EXPECT_COMMA;
                  int minCount = parseNonNegativeNumber(pi);
                  repeater.mMinCount = repeater.mMaxCount = minCount;
                  break;
               case EXPECT_COMMA:
                  if (',' != next) {
                     throw new IllegalArgumentException("Expected '}' or ',' but got '" + next + "' after position " + pi.getParserPosition());
                  }
                  pi.skip(1); // ,
                  expects = EXPECT_UPPER;
                  // fall through
               case EXPECT_UPPER:
                  repeater.mMaxCount = parseNonNegativeNumber(pi);
                  expects = EXPECT_END;
                  break;
               default:
                  // Anything other than '}' after the upper bound is rejected.
                  throw new IllegalArgumentException("Expected '}' at position " + pi.getParserPosition() + ". Got '" + next + "'");
            }
            next = pi.peek();
         }

         // The loop never ran, so "{}" is rejected here.
         if (EXPECT_LOWER == expects) {
            throw new IllegalArgumentException("Expected a non-negative number after position " + pi.getParserPosition() + ". Got '" + next + "'");
         }

         // This consumes the closing '}'.
         pi.skip(1);
         return repeater;
      }
   }

   private static void skipWhitespaces(ParserInput pi) {
      char c = pi.peek();
      // Skipping whitespace allows patterns such as "{ 2 , 5 }".
      while (Character.isWhitespace(c)) {
         pi.read();
         c = pi.peek();
      }
   }

   /**
    * parses the next set of digits as a number expecting only the digits of base 10, skipping surrounding
    * whitespace as defined by {@link Character#isWhitespace(char)}
    *
    * @param pi parser data
    */
   private int parseNonNegativeNumber(ParserInput pi) {
      StringBuilder digits = null;
      skipWhitespaces(pi);
      char c = pi.peek();
      // Character.isDigit also accepts non-ASCII Unicode digits, which Integer.valueOf parses as
      // well.
      while (Character.isDigit(c)) {
         c = pi.read();
         if (digits == null) {
            digits = new StringBuilder();
         }
         digits.append(c);
         c = pi.peek();
      }
      if (digits == null) {
         throw new IllegalArgumentException("Expected a non-negative number to start after position " + pi.getParserPosition() + ". Got '" + c + "'");
      }
      skipWhitespaces(pi);
      // Too many digits overflow int, and Integer.valueOf throws NumberFormatException, a subclass
      // of IllegalArgumentException.
      return Integer.valueOf(digits.toString());
   }

   /**
    * Parse a static char -- always matches and advances parser position
    */
   private void parseChar(ParserInput pi, List<Rule> rules) {
      addAsStaticChar(rules, pi.read());
   }

   @Override
   public TokenBuilder parse(CharSequence value) {
      List<Rule> rules = new LinkedList<>();

      ParserInput pi = new ParserInput(value);
      while (!pi.eof()) {
         // The escaped '[' is tried before a group so that "\[" is a literal. Any char that starts
         // neither, including ']' and '{', is output as is.
         if (parseEscapedGroupStart(pi, rules)) {
         } else if (parseGroup(pi, rules)) {
         } else {
            parseChar(pi, rules);
         }
      }

      // The builder is created only after the whole pattern has parsed, so a parse error never
      // yields a partly built builder.
      TokenBuilder instance = new TokenBuilder();
      for (Rule rule : rules) {
         rule.addTo(instance);
      }

      return instance;
   }

}
