package com.braberix.tdm.txt;

/**
 * Common token characters or groups that may be reused.
 */
public class TokenChars {

   private TokenChars() {}

   /**
    * All of the small letters of the alphabet
    */
   public static final char[] SMALL_LETTERS;
   static {
      SMALL_LETTERS = new char[26];
      for (char ch = 'a'; ch <= 'z'; ch++) {
         // 'a' is 97, so this maps 'a' to index 0 and 'z' to index 25.
         SMALL_LETTERS[ch - 97] = ch;
      }
   }

   /**
    * All of the capital letters of the alphabet
    */
   public static final char[] CAPITAL_LETTERS;
   static {
      // Static initializers run in text order; LETTERS below reads this array and SMALL_LETTERS,
      // so both blocks must stay above it.
      CAPITAL_LETTERS = new char[26];
      for (char ch = 'A'; ch <= 'Z'; ch++) {
         // 'A' is 65, so 'A' lands at index 0 and 'Z' at index 25.
         CAPITAL_LETTERS[ch - 65] = ch;
      }
   }

   /**
    * All of the small letters and the capital letters of the alphabet
    */
   public static final char[] LETTERS = concat(SMALL_LETTERS, CAPITAL_LETTERS);

   /**
    * All of the single digit literal symbols [0-9]
    */
   public static final char[] DIGITS;
   static {
      DIGITS = new char[10];
      for (char ch = '0'; ch <= '9'; ch++) {
         // '0' is 48, so each digit lands at the index of its own value.
         DIGITS[ch - 48] = ch;
      }
   }

   /**
    * Concatenates the char arrays to form a new larger array.
    *
    * @param componentCellChars the component groups to concatenate
    *
    * @return the concatenation of all components or an empty array if the componentCellChars are null
    * or empty
    */
   public static char[] concat(char[]... componentCellChars) {
      // This is null only when a null array is passed explicitly; concat() with no arguments
      // reaches the loops and returns an empty array.
      if (componentCellChars == null) {
         return new char[0];
      }

      int newArraySize = 0;

      // The first pass sizes the result so it is allocated once; for example, 26 + 26 gives 52.
      for (int i = 0; i < componentCellChars.length; i++) {
         newArraySize += componentCellChars[i].length;
      }

      int currentPositionIndex = 0;
      char[] result = new char[newArraySize];

      for (int i = 0; i < componentCellChars.length; i++) {
         char[] innerSegment = componentCellChars[i];
         System.arraycopy(innerSegment, 0, result, currentPositionIndex, innerSegment.length);
         // The next segment starts where this one ended; with two 26-char segments the second copy
         // starts at 26.
         currentPositionIndex += innerSegment.length;
      }

      return result;
   }

   /**
    * Creates the range of characters between the provided characters, inclusive on both ends.
    * The two characters do not have to be in any particular order: the smaller of the two is
    * used as the first character in the range and the larger one as the last. For example,
    * both 'a' to 'e' and 'e' to 'a' produce 'a', 'b', 'c', 'd', 'e'.
    * <p/>
    * The ranges [0-9], [a-z] and [A-Z] return the shared {@link #DIGITS},
    * {@link #SMALL_LETTERS} and {@link #CAPITAL_LETTERS} arrays respectively.
    * <p/>
    * If both start and end are the same character, then an array of that single character is returned.
    *
    * @param startingCell one end of the range
    * @param endingCell   the other end of the range
    *
    * @return the array of character values in the range inclusive of the start and end characters
    */
   public static char[] rangeToArray(char startingCell, char endingCell) {

      char[] result = null;

      char start;
      char end;

      if (startingCell <= endingCell) {
         start = startingCell;
         end = endingCell;
      } else {
         start = endingCell;
         end = startingCell;
      }

      // These three ranges return the shared constants rather than new arrays, so a change to the
      // result changes the constant itself.
      if ('0' == start && '9' == end) {
         result = TokenChars.DIGITS;
      } else if ('a' == start && 'z' == end) {
         result = TokenChars.SMALL_LETTERS;
      } else if ('A' == start && 'Z' == end) {
         result = TokenChars.CAPITAL_LETTERS;
      } else {
         // For example, 'c' to 'f' gives (102 - 99) + 1 = 4 characters.
         int arraySize = (end - start) + 1;
         result = new char[arraySize];

         for (int positionIndex = 0; positionIndex < arraySize; positionIndex++) {
            result[positionIndex] = (char) (start + positionIndex);
         }
      }

      return result;
   }

}
