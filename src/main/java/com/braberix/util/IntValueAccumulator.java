package com.braberix.util;

/**
 * A mutable int that values are added to. Not thread-safe.
 */
public class IntValueAccumulator {

  private final int mInitialValue;
  private int mValue;

  public IntValueAccumulator( int initialValue ) {
    mInitialValue = initialValue;
    mValue = initialValue;
  }

  /**
   * Sets the value back to the initial value given to the constructor.
   */
  public void reset( ) {
    mValue = mInitialValue;
  }

  public void add( int value ) {
    mValue += value;
  }

  public int getValue( ) {
    return mValue;
  }
}
