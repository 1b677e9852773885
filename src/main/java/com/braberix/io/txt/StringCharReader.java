package com.braberix.io.txt;

import java.io.StringReader;

/**
 * {@code CharReader} implementation that reads from a given character sequence.
 */
public class StringCharReader extends MultiMarkCharReader {

  /**
   * Uses the superclass default buffer size; reading, marking and reset all come from
   * MultiMarkCharReader.
   */
  public StringCharReader(String text) {
    super(new StringReader(text));
  }
}
