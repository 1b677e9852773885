package com.braberix.io.txt;

/**
 * Identify a location in a character input using its character index
 * relative to the input start.
 */
public class LocationImpl implements Location {
  /**
   * -1 means nothing read yet; after one character is read the offset is 0, the index of the last
   * character read.
   */
  private long mOffset = -1;

  /**
   * Create with offset set to -1.
   */
  public LocationImpl() {
    // nothing to do here
  }

  /**
   * Create with offset set to given value.
   */
  public LocationImpl(long offset) {
    mOffset = offset;
  }

  /**
   * Create with offset set to the source location's offset value.
   */
  public LocationImpl(Location src) {
    mOffset = src.getOffset();
  }

  /**
   * Add delta to current offset and return the resulting offset value.
   */
  public long addOffset(long delta) {
    // Delta may be negative; reset uses that to move back.
    mOffset += delta;
    return mOffset;
  }

  /**
   * Set offset.
   */
  public void setOffset(long offset) {
    mOffset = offset;
  }

  /**
   * Return current 0-based character index.
   */
  public long getOffset() {
    return mOffset;
  }

} // class
