package com.braberix.enumerator;

/**
 * SingleElementEnumerator enumerates over a single element -- whatever it is.
 * It's not required to be non-null. Its value is determined when the
 * constructor is called and is not computed lazily.
 * <p>
 * If the same element needs to be repeated/iterated upon by an Enumerator
 * instantiate multiple instances of this class.
 *
 */
public class SingleElementEnumerator implements Enumerator<Object> {

  private int mCurrent = 0;
  private Object mElement = null;

  /**
   * @param element will be returned by the single call to next()
   */
  public SingleElementEnumerator(Object element) {
    mElement = element;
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
    // True only until the first call to next().
    return mCurrent < 1;
  }

  /**
   * Returns the element passed to the constructor.
   *
   * @return Object the element (may be null)
   */
  @Override
  public Object next() {
    // Later calls still return the same element. Only hasMore() reflects that it was consumed.
    mCurrent++;
    return mElement;
  }
}
