package com.braberix.enumerator;

/**
 * NumberDrivenEnumeration enumerates over a fixed number of numbers
 * starting with the number 0. If passed a value of 3, the enumeration
 * will iterate over the series: [0, 1, 2].
 *
 */
public class NumberDrivenEnumerator implements Enumerator<Object> {

  private int mCount = 0;
  private int mCurrent = 0;

  public NumberDrivenEnumerator(int count) {
    mCount = count;
  }

  /**
   * Returns boolean indicating if this enumeration has more elements
   * or not. Each call to this method is side effect free.
   *
   * @return <code>true</code> if more elements are available; otherwise
   * <code>false</code>
   */
  @Override
  public boolean hasMore() {
    // A count of zero or a negative count yields no elements.
    return mCurrent < mCount;
  }

  /**
   * Returns the next number in the series.
   *
   * @return Object an Integer, the current number
   */
  @Override
  public Object next() {
    // Post-increment returns the boxed value before advancing. A count of 3 yields 0, 1 and 2.
    // There is no check for the end here.
    return mCurrent++;
  }
}
