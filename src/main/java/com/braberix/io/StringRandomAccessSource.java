package com.braberix.io;

/**
 * RandomAccessSource implementation for strings input, interpreted as immutable character sequences
 * supporting random accesses.
 */
public class StringRandomAccessSource extends InMemoryRandomAccessSource<String> {

  //
  // METHODS
  // ============================================

  public StringRandomAccessSource(String input) {
    super(input);
  }

  @Override
  public long length() {
    // A null input counts as length 0, so chunkIterator returns the empty iterator.
    int len = 0;
    if (mInput != null) len = mInput.length();
    return len;
  }

  @Override
  protected String getChunk(long offset, long length) {
    // Example: offset 2, length 3 gives substring(2, 5).
    return mInput.substring((int)offset, (int)offset + (int)length);
  }

  @Override
  public void close() {
    // nothing to do here
  }

} // class
