package com.braberix.io.txt;

/**
 * Identifies a location in a char input stream using its character offset
 * relative to the input stream start aka absolute offset.
 *
 * @see CharReader#getLocation()
 */
public interface Location {

  /**
   * Zero-based character offset; LocationImpl reports -1 before any character is read.
   */
  long getOffset();

} // class
