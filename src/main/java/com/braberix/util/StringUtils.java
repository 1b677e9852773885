package com.braberix.util;

/**
 * String helpers.
 */
public final class StringUtils {

  /**
   * Removes every whitespace character, leading, trailing and inner: " a b " gives "ab".
   *
   * @param s the string; may be null
   * @return the string without whitespace, or null for null
   */
  public static String
  stripWhitespaces( String s ) {
    return org.springframework.util.StringUtils.trimAllWhitespace( s );
  }

  private StringUtils( )
  { }
}
