package com.braberix.util;

/**
 * Turns a string, such as a name, into its normal form, so that different spellings of it are
 * treated as one.
 */
public interface StringNormalizer {

  /**
   * @param s the string to normalize; may be null
   * @return the normal form of the string, or null for null
   */
  String normalize(String s);
}
