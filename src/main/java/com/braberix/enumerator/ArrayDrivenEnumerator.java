package com.braberix.enumerator;

import java.lang.reflect.Array;

/**
 * ArrayDrivenEnumerator instances iterate through arrays.
 *
 * The single constructor argument is expected to be an array. Objects for
 * iteration are built by accessing each element in the array, sequenially,
 * beginning with the element on index 0.
 *
 */
public class ArrayDrivenEnumerator implements Enumerator<Object> {

  /* Used to fetch canonically-formatted class name for use in exception
   * messages. */
  private static final Class<?> CLASS = ArrayDrivenEnumerator.class;
  private static final String CLASS_NAME = CLASS.getName();

  private int _current = 0;
  private Object mArray = null;
  private int mArraySize = 0;

  /**
   * @param array Must be an array
   * @throws IllegalArgumentException if argument is null or not an array
   */
  public ArrayDrivenEnumerator(Object array) {
    String fn = CLASS_NAME + ".ArrayObjectDrivenEnumeration(Object array)";
    if (array == null) {
      throw new IllegalArgumentException(fn + ": " + "array argument is null");
    }

    // The argument must be an array.
    Class<?> clz = array.getClass();
    // Primitive arrays such as int[] pass this check as well; Array.get() returns their elements
    // wrapped, e.g. Integer for int.
    if (!clz.isArray()) {
      throw new IllegalArgumentException(fn + ": "
          + "not an array argument but '" + clz + "'");
    }

    mArray = array;
    // The length is read once here, which is enough because a Java array's length never changes.
    mArraySize = Array.getLength(array);
  }

  /**
   * Returns boolean indicating if this enumeration has more elements
   * or not. Each call to this method is side-effect free.
   *
   * @return boolean
   */
  @Override
  public boolean hasMore() {
    // Each call is side-effect free, because the position moves only in next().
    return _current < mArraySize;
  }

  /**
   * Returns the next element of the array.
   *
   * @return Object the array element at the current position
   *
   * @throws ArrayIndexOutOfBoundsException if there are no more elements
   */
  @Override
  public Object next() {
    // The position advances before the read. Past the end, Array.get() throws
    // ArrayIndexOutOfBoundsException.
    int i = _current++;
    return Array.get(mArray, i);
  }
}
