package com.braberix.output.txt;

import com.braberix.common.type.Parser;
import com.braberix.common.type.ParserException;
import com.braberix.io.txt.CharReader;

import java.io.EOFException;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Parse template text and convert into a structure of tokens that can later be
 * used to build output parts such as text type, placeholder type, script type,
 * or script span type.
 * <p>
 * A template is parsed in one "pass" for assigning each token with a position,
 * delimiters, and a sub-tokens list.
 * <p>
 * The tokens are generated according to a number of configurable properties.
 * <ul>
 *   <li>maxLookAhead - The maximum reader offset up to which the end delimiter
 *   of a placeholder or a script is looked for. Beyond that offset parsing
 *   fails.</li>
 *   <li>begScriptDelimiter - Beginning delimiter for a script.</li>
 *   <li>endScriptDelimiter - Ending delimiter for a script.</li>
 *   <li>begPlaceholderDelimiter - Beginning delimiter for a placeholder.</li>
 *   <li>endPlaceholderDelimiter - Ending delimiter for a placeholder.</li>
 *   <li>begScriptBlockDelimiter - Word that marks the beginning of a script span.</li>
 *   <li>endScriptBlockDelimiter - Word that marks the end of a script span.</li>
 * </ul>
 *
 */
public class TextTemplateParser
      implements Parser<CharReader, List<TextTemplateParser.Token>>
{
   private static final Class<?> CLASS = TextTemplateParser.class;
   private static final String CLASS_NAME = CLASS.getName();

   /**
    * Configuration for the TextTemplateParser.
    */
   public static class ParserConfig
   {
      /**
       * The parser compares this to the reader's absolute offset, not to the size of the current
       * token. It therefore limits how far into the whole input a script or placeholder may end.
       */
      public static final int DFLT_MAX_LOOK_AHEAD = 10240;   // 10K

      public static final String DFLT_BEG_SCRIPT_DELIMITER = "<%";
      public static final String DFLT_END_SCRIPT_DELIMITER = "%>";
      public static final String DFLT_BEG_PLACEHOLDER_DELIMITER = "${";
      public static final String DFLT_END_PLACEHOLDER_DELIMITER = "}";

      private int mMaxLookAhead = DFLT_MAX_LOOK_AHEAD;

      /**
       * Delimiters are matched char by char. Both end delimiters must be non-empty, because the
       * parser reads their element 0.
       */
      private char[] mBegScriptDelimiter = ParserConfig.DFLT_BEG_SCRIPT_DELIMITER.toCharArray();
      private char[] mEndScriptDelimiter = ParserConfig.DFLT_END_SCRIPT_DELIMITER.toCharArray();
      private char[] mBegPlaceholderDelimiter =
            ParserConfig.DFLT_BEG_PLACEHOLDER_DELIMITER.toCharArray();
      private char[] mEndPlaceholderDelimiter =
            ParserConfig.DFLT_END_PLACEHOLDER_DELIMITER.toCharArray();
      private String mBegScriptBlockDelimiter = "begin";
      private String mEndScriptBlockDelimiter = "end";

      public int getMaxLookAhead()
      {
         return mMaxLookAhead;
      }

      public void setMaxLookAhead(int maxLookAhead)
      {
         mMaxLookAhead = maxLookAhead;
      }

      public char[] getBegScriptDelimiter()
      {
         return mBegScriptDelimiter;
      }

      /**
       * Set the start script delimiter.
       *
       * @param s Start script delimiter
       */
      public void setBegScriptDelimiter(String s)
      {
         // A null argument leaves the current delimiter unchanged.
         if (s != null) {
            mBegScriptDelimiter = s.toCharArray();
         }
      }

      public char[] getEndScriptDelimiter()
      {
         return mEndScriptDelimiter;
      }

      public void setEndScriptDelimiter(String s)
      {
         if (s != null) {
            mEndScriptDelimiter = s.toCharArray();
         }
      }

      public char[] getBegPlaceholderDelimiter()
      {
         return mBegPlaceholderDelimiter;
      }

      public void setBegPlaceholderDelimiter(String s)
      {
         if (s != null) {
            mBegPlaceholderDelimiter = s.toCharArray();
         }
      }

      public char[] getEndPlaceholderDelimiter()
      {
         return mEndPlaceholderDelimiter;
      }

      public void setEndPlaceholderDelimiter(String s)
      {
         if (s != null) {
            mEndPlaceholderDelimiter = s.toCharArray();
         }
      }

      public String getBegScriptBlockDelimiter()
      {
         return mBegScriptBlockDelimiter;
      }

      /**
       * Unlike the char-array setters, this one stores null as is.
       */
      public void setBegScriptBlockDelimiter(String s)
      {
         mBegScriptBlockDelimiter = s;
      }

      public String getEndScriptBlockDelimiter()
      {
         return mEndScriptBlockDelimiter;
      }

      public void setEndScriptBlockDelimiter(String s)
      {
         mEndScriptBlockDelimiter = s;
      }
   }


   /**
    * Types of tokens produced by the parser.
    */
   public enum TokenType
   {
      TEXT,
      PLACEHOLDER, // placeholder for data.
      SCRIPT, // complete inline script or a line.
      BEGIN_SCRIPT_SPAN, // start of script span.
      END_SCRIPT_SPAN; // end of script span.
   }

   /**
    * Token generated by the parser according to a set of template type
    * and context sensitive rules.
    */
   public static class Token
   {
      /**
       * position is 1-based. length includes both delimiters. value excludes the delimiters of
       * placeholder and script tokens.
       */
      private TokenType type;
      private int position;
      private final StringBuilder value;
      private int length;
      private char[] leftDelimiter;
      private char[] rightDelimiter;
      private List<Token> subTokens;

      /**
       * Construct a token and sets its position relative to the start of file.
       *
       * @param reader Character reader containing script
       */
      public Token(CharReader reader)
      {
         type = null;
         position = -1;
         length = 0;
         value = new StringBuilder();
         leftDelimiter = new char[0];
         rightDelimiter = new char[0];
         subTokens = new LinkedList<Token>();

         // Reader offsets are 0-based, so adding 1 makes a token at offset 0 start at position 1.
         position = (int) reader.getLocation().getOffset() + 1;
      }

      /**
       * Get the token position relative to the start of the template text.
       *
       * @return 1 or greater if valid, otherwise -1
       */
      public int getPosition()
      {
         return position;
      }

      /**
       * Get the token length, such as all characters including sub-tokens.
       *
       * @return Token length
       */
      public int getLength()
      {
         return length;
      }

      /**
       * Get the token type.
       *
       * @return Token type or null if not valid
       */
      public TokenType getType()
      {
         return type;
      }

      /**
       * Get the token value.
       *
       * @return Token value or empty string
       */
      public String getValue()
      {
         return value.toString();
      }

      /**
       * Get the token's sub-tokens.
       *
       * @return Iterable object with sub-tokens
       */
      public Iterable<Token> getSubTokens()
      {
         return subTokens;
      }

      /**
       * Check if the token has sub-tokens.
       *
       * @return True if has sub-tokens, otherwise false
       */
      public boolean hasSubTokens()
      {
         if (subTokens != null && subTokens.size() > 0) {
            return true;
         }
         return false;
      }

      public String getLeftDelimiter()
      {
         return new String(leftDelimiter);
      }

      public String getRightDelimiter()
      {
         return new String(rightDelimiter);
      }

      /**
       * Get the token original text as found in the source template,
       * such as including the token's delimiters and value.
       *
       * @return Token's original text
       */
      public String getOriginalText()
      {
         StringBuilder buf = new StringBuilder();
         // TEXT tokens keep empty delimiter arrays, so their original text equals their value.
         buf.append(leftDelimiter != null ? new String(leftDelimiter) : "");
         buf.append(this.value);
         buf.append(rightDelimiter != null ? new String(rightDelimiter) : "");
         return buf.toString();
      }

      @Override
      public String toString()
      {
         StringBuilder buf = new StringBuilder();
         buf.append("{");
         buf.append("position:").append(this.position);

         buf.append(",");
         buf.append("value:").append("'").append(this.value).append("'");

         buf.append(",");
         buf.append("type:").append(this.type);

         buf.append("}");
         return buf.toString();
      }
   }


   private int mMaxLookAhead = -1;
   private char[] mBegScriptDelimiter = null;
   private char[] mEndScriptDelimiter = null;
   private char[] mBegPlaceholderDelimiter = null;
   private char[] mEndPlaceholderDelimiter = null;
   private String mBegScriptBlockDelimiter = null;
   private String mEndScriptBlockDelimiter = null;

   /**
    * Create a parser with the default configuration.
    */
   public TextTemplateParser()
   {
      this(null);
   }

   /**
    * Create a parser with the specified configuration.
    *
    * @param config The parser configuration or null for defaults
    */
   public TextTemplateParser(ParserConfig config)
   {
      if (config == null) {
         config = new ParserConfig();
      }

      // Settings are read once. A later setter call on the config replaces the config's arrays or
      // values, not this parser's.
      mMaxLookAhead = config.getMaxLookAhead();
      mBegScriptDelimiter = config.getBegScriptDelimiter();
      mEndScriptDelimiter = config.getEndScriptDelimiter();
      mBegPlaceholderDelimiter = config.getBegPlaceholderDelimiter();
      mEndPlaceholderDelimiter = config.getEndPlaceholderDelimiter();
      mBegScriptBlockDelimiter = config.getBegScriptBlockDelimiter();
      mEndScriptBlockDelimiter = config.getEndScriptBlockDelimiter();
   }

   /**
    * Generate a list of tokens from the characters in the given reader.
    *
    * @param r Char reader with characters to be parsed
    */
   @Override
   public List<Token> parse(CharReader r)
         throws ParserException
   {
      String method = CLASS_NAME + ".parse(CharReader)";
      if (r == null) {
         throw new IllegalArgumentException(method + ": " +
            "null for input reader argument");
      }

      List<Token> tokens = new LinkedList<Token>();
      // The first token starts at the reader's current location, which need not be offset 0.
      Token token = new Token(r);
      try {
         while( ! r.eof() ) {
            // The script delimiter is tested first, so it wins when both begin delimiters share a
            // prefix.
            if (isDelimiterNext(r, mBegScriptDelimiter)) {
               addTextToken(tokens, token);
               token = new Token(r);
               // This token is created after the begin delimiter was consumed. For "ab<%x%>", the
               // offset is 4 at that point, giving position 5. Subtracting 2 gives 3, the position
               // of '<'.
               token.position -= mBegScriptDelimiter.length;
               // parseScript adds the script token itself, so the returned token is simply
               // replaced.
               token = parseScript(r, tokens, token);
               token = new Token(r);
            }
            else if (isDelimiterNext(r, mBegPlaceholderDelimiter)) {
               addTextToken(tokens, token);
               token = parsePlaceholder(r, tokens);
               // For "${x}" at the start, the offset is 2 after the delimiter, so the position is
               // 3 - 2 = 1. parsePlaceholder adds nothing, so the type is set and the token added
               // here.
               token.position -= mBegPlaceholderDelimiter.length;
               addPlaceholderToken(tokens, token);
               token = new Token(r);
            }
            else {
               // Plain text accumulates one char at a time into the pending TEXT token.
               char c = r.readChar();
               token.value.append(c);
            }
         }
      }
      catch (EOFException e) {
         long offset = r.getLocation().getOffset();
         String msg = method + ": " +
               "Unexpected EOF at position " + offset;
         throw new ParserException(msg, e);
      }
      catch (IOException e) {
         long offset = r.getLocation().getOffset();
         String msg = method + ": " +
            "Unexpected exception at position " + offset;
         throw new ParserException(msg, e);
      }

      // Flushes trailing text. An empty template yields an empty list.
      addTextToken(tokens, token);

      return tokens;
   }

   /**
    * Add a TEXT token to list if the token's value is non-empty.
    *
    * @param tokens List of token to add token to
    * @param token The TEXT token
    */
   private void addTextToken(List<Token> tokens, Token token)
   {
      int sz = token.value.length();
      // Adjacent tags leave empty text between them, and that produces no token.
      if (sz > 0) {
         token.type = TokenType.TEXT;
         token.length = sz;
         addToken(tokens, token);
      }
   }

   /**
    * Add a PLACEHOLDER token to list.
    *
    * @param tokens List of token to add token to
    * @param token The PLACEHOLDER token
    */
   private void addPlaceholderToken(List<Token> tokens, Token token)
   {
      token.type = TokenType.PLACEHOLDER;
      // For "${ab}" with default delimiters, length is 2 + 2 + 1 = 5.
      token.length = mBegPlaceholderDelimiter.length +
            token.value.length() + mEndPlaceholderDelimiter.length;
      token.leftDelimiter = mBegPlaceholderDelimiter;
      token.rightDelimiter = mEndPlaceholderDelimiter;
      addToken(tokens, token);
   }

   /**
    * Add a SCRIPT type token to list.
    *
    * @param tokens List of token to add token to
    * @param token The SCRIPT token
    */
   private void addScriptToken(List<Token> tokens, Token token)
   {
      // The type is decided first because it may shorten the last sub-token's value, or this
      // token's if it has no sub-tokens. Length is then computed from this token's value as it
      // stands.
      token.type = determineScriptTokenType(token);
      token.length = mBegScriptDelimiter.length +
            token.value.length() + mEndScriptDelimiter.length;
      token.leftDelimiter = mBegScriptDelimiter;
      token.rightDelimiter = mEndScriptDelimiter;
      addToken(tokens, token);
   }

   /**
    * Add a token to list.
    *
    * @param tokens List of token to add token to
    * @param token Token to add
    */
   private void addToken(List<Token> tokens, Token token)
   {
      String method = CLASS_NAME + ".addToken(List<Token> tokens, Token)";

      // Every token must have its type set before it enters a list.
      if (token.type == null) {
         throw new IllegalArgumentException(method + ": " +
               "null for token's type");
      }

      tokens.add(token);
   }

   /**
    * Determine if the next characters in the reader match the given delimiter.
    *
    * @param r The character reader
    * @param delimiter The delimiter to check for
    *
    * @throws IOException Unexpected IO error
    * @throws EOFException Unexpected EOF error
    *
    * @return True if next characters match delimiter
    */
   private static boolean isDelimiterNext(CharReader r, char[] delimiter)
         throws EOFException, IOException
   {
      // On a match the delimiter stays consumed; on a mismatch the reader goes back to the mark.
      // The mark is released either way.
      r.mark();

      try {
         for(int i = 0; i < delimiter.length; i++) {
            char c = r.readChar();
            if ( c != delimiter[i] ) {
               // Doesn't equal the delimiter so reset the reader.
               r.reset();

               // No need to keep reading so return.
               return false;
            }
         }
         // If delimiter length matches then it is a match.
         return true;
      }
      catch (EOFException e) {
         // Not enough characters left for the delimiter, so it is not a match.
         r.reset();
         return false;
      }
      finally {
         r.release();
      }
   }

   /**
    * Returns the index where word starts if word ends text (trailing whitespace ignored) and the
    * char just before it is whitespace or ')'; otherwise -1. For "if (x) begin  " with "begin",
    * the trimmed length is 12, leftWordIdx is 6, and 7 is returned.
    */
   private static int findEndFollowedByWhitespacedWord(String text, String word)
   {
      int endIdx = -1;
      for (int i = text.length() - 1; i >= 0; i--) {
         if ( ! Character.isWhitespace(text.charAt(i))) {
            endIdx = i;
            break;
         }
      }

      String textPruned = text;
      if (endIdx > 0) {
         // Prune characters following endIdx (inclusive).
         textPruned = text.substring(0, endIdx + 1);
      }

      // Is word at the end of text?
      if (!textPruned.endsWith(word)) {
         // No
         return -1;
      }

      // Requiring a separator before the word means "xbegin" does not match, while "f()begin"
      // does.
      int leftWordIdx = textPruned.length() - word.length() - 1;
      if (leftWordIdx < 0) {
         return 0;
      }
      char leftWordChar = textPruned.charAt(leftWordIdx);
      if (!Character.isWhitespace(leftWordChar) && ')' != leftWordChar) {
         // No, the char to the left of word isn't a whitespace char or right paren.

         return -1;
      }

      // Found word to left of previous text.
      return leftWordIdx + 1;
   }

   /**
    * Returns the first non-whitespace index at or after startIndex, or s.length() if there is
    * none.
    */
   private static int findEndOfWhiteChars(String s, int startIndex)
   {
      int endIndex = s.length();
      for (int i = startIndex; i < endIndex; i++) {
         if ( ! Character.isWhitespace(s.charAt(i))) {
            return i;
         }
      }

      return endIndex;
   }

   /**
    * Determine the type of a script token. If the text of the script (or of
    * its last sub-token) ends with the begin block word the type is
    * BEGIN_SCRIPT_SPAN; if it consists only of the end block word the type is
    * END_SCRIPT_SPAN; otherwise it is SCRIPT. The block word is removed from
    * the text of a span token.
    *
    * @param t the script token to check.
    *
    * @return the token type.
    */
   private TokenType determineScriptTokenType(Token t)
   {
      // No text: treat as a plain script.
      if (t.value.length() == 0) {
         return TokenType.SCRIPT;
      }

      // Get text from end of the most recent sub-token.
      Token subToken = t;
      // Only the last sub-token is checked, so the block word is recognized only in text after the
      // final placeholder.
      if (t.hasSubTokens()) {
         subToken = t.subTokens.get(t.subTokens.size() - 1);
      }
      String text = subToken.value.toString();

      // If span script line block is found reduce len of sub-token to exclude the block delimiter.
      int subLen = findEndFollowedByWhitespacedWord(text, mBegScriptBlockDelimiter);
      if (subLen >= 0) {
         // Cutting at that index drops the word and the whitespace after it, but keeps the
         // whitespace before it.
         subToken.value.setLength(subLen);
         return TokenType.BEGIN_SCRIPT_SPAN;
      }

      int wcIdx = findEndOfWhiteChars(text, 0);
      text = text.substring(wcIdx);
      // The end word must stand alone apart from whitespace. "  end " is END_SCRIPT_SPAN; "endif"
      // and "end x" stay SCRIPT.
      if (text.startsWith(mEndScriptBlockDelimiter)) {
         TokenType type = TokenType.END_SCRIPT_SPAN;
         int newIdx = mEndScriptBlockDelimiter.length();
         wcIdx = findEndOfWhiteChars(text, newIdx);
         if (wcIdx == text.length()) {
            subToken.value.setLength(0);
            return type;
         }
      }

      return TokenType.SCRIPT;
   }

   private Token parseScript(CharReader r, List<Token> tokens, Token token)
         throws IOException, EOFException
   {
      char c;
      // Collects the text between placeholders. Its position starts right after the script begin
      // delimiter.
      Token subToken = new Token(r);

      // isDelimiterNext sets and releases its own mark while this one is held.
      r.mark();
      try {
         while(true) {
            c = r.peek();
            // Peeking at the first char avoids a full mark-and-compare for chars that cannot start
            // the end delimiter.
            if ((c == mEndScriptDelimiter[0]) && isDelimiterNext(r, mEndScriptDelimiter)) {
               // Finished script so get out of loop.
               break;
            }
            else if (r.getLocation().getOffset() > mMaxLookAhead) {
               // Reported as an IOException so that parse turns it into a ParserException with the
               // offset.
               throw new IOException("script block larger than " + mMaxLookAhead + " characters");
            }
            else if ((c == mBegPlaceholderDelimiter[0]) && isDelimiterNext(r, mBegPlaceholderDelimiter)) {
               // Text read so far goes both into the script value and into a TEXT sub-token ahead
               // of the placeholder.
               token.value.append(subToken.value);
               addTextToken(token.subTokens, subToken);

               Token varToken = parsePlaceholder(r, tokens);
               varToken.position -= mBegPlaceholderDelimiter.length;
               addPlaceholderToken(token.subTokens, varToken);

               // Add original text for variable token to script.
               String text = varToken.getOriginalText();
               // The script value keeps placeholders with their delimiters. "<%a ${x} b%>" gets
               // the value "a ${x} b" and the sub-tokens TEXT "a ", PLACEHOLDER "x" and TEXT " b".
               token.value.append(text);

               subToken = new Token(r);
            }
            // continue building the script text.
            else {
               c = r.readChar();
               subToken.value.append(c);
            }
         }
      }
      finally {
         r.release();
      }

      // Flushes the text that follows the last placeholder.
      token.value.append(subToken.value);
      addTextToken(token.subTokens, subToken);

      // Now add the script token.
      addScriptToken(tokens, token);
      return token;
   }

   private Token parsePlaceholder(CharReader r, List<Token> tokens)
         throws IOException, EOFException
   {
      Token token = new Token(r);
      char c;

      r.mark();
      try {
         while (true) {
            c = r.peek();
            // A full match is tried only when the current char starts the end delimiter; a partial
            // match is kept as text. With "}}", "a}b}}" gives "a}b". Placeholders do not nest:
            // with "}", "${a{b}}" gives "a{b", and the last "}" becomes text.
            if (c == mEndPlaceholderDelimiter[0]) {
               if (isDelimiterNext(r, mEndPlaceholderDelimiter)) {
                  // The right placeholder delimiter has been consumed.
                  token.leftDelimiter = mBegPlaceholderDelimiter;
                  token.rightDelimiter = mEndPlaceholderDelimiter;
                  return token;
               }
            }
            else if (r.getLocation().getOffset() > mMaxLookAhead) {
               throw new IOException("placeholder larger than " + mMaxLookAhead + " characters");
            }

            // Save character into the value for this token.
            c = r.readChar();
            token.value.append(c);
         }
      }
      finally {
         r.release();
      }
   }
}
