package com.braberix.io.txt;

import java.io.EOFException;
import java.io.IOException;

/**
 * Low level interface to read a character stream. Beyond reading characters, it supports
 * one character look ahead, repositioning using nested mark/reset, and location reporting,
 * so that parsers can look ahead, backtrack and report where errors occur.
 */
public interface CharReader {

  /**
   * Tests if end of input character stream has been reached or not.
   *
   * @return {@code true} if stream had already been fully read, {@code false} otherwise
   *
   * @throws EOFException if implementation chooses to throw EOFException
   *
   * @throws IOException if any I/O error occurs while reading stream 
   */
  boolean eof() throws IOException;

  /**
   * Read the character that follows the current position.
   *
   * @return a character which value ranges from 0 to 65535.
   *
   * @throws EOFException if Eof had already been reached
   *
   * @throws IOException if any other I/O error occurs
   */
  char readChar() throws EOFException, IOException;

  /**
   * Return the character that follows the current position.
   *
   * @return a character which value ranges from 0 to 65535.
   *
   * @throws EOFException if EOF had already been reached
   *
   * @throws IOException if any other I/O error occurs
   */
  char peek() throws EOFException, IOException;


  //
  // Support for input repositioning infrastructure methods
  //

  /**
   * Test if mark() method had been called without a matching
   * release() call yet. That is true when at least one invocation
   * of mark() did not follow with a matching release() call.
   */
  boolean isMarked();

  /**
   * Mark the current position in the stream. A subsequent call
   * to the reset method repositions the stream at the last marked
   * position so that subsequent reads re-read the same characters.
   * <p/>
   * Marks may be nested; each call to mark must be matched by its
   * own release call.
   */
  void mark() throws IOException;

  /**
   * Decrement the number of pending marks executed on this reader by
   * only one. This is important to restore and repeat marks when
   * executing nested sub-parses that may succeed or fail when
   * looking ahead for multiple possible matches.
   */
  void release();

  /**
   * Reset the stream to the most recent mark.
   *
   * @throws EOFException if no mark is set and EOF had been reached.
   */
  void reset() throws IOException;


  //
  // Input location reporting methods.
  //

  /**
   * <p>
   * Returns current location in the whole input stream.
   * </p>
   */
  Location getLocation();

} // class
