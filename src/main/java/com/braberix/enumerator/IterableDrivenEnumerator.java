package com.braberix.enumerator;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * IterableDrivenEnumerator instances iterate through iterable collections.
 *
 * The single constructor argument is expected to be an Iterable. Its
 * elements are returned in the order of its iterator. A null argument
 * yields an enumerator without elements.
 *
 */
public class IterableDrivenEnumerator implements Enumerator<Object> {

  /**
   * Stays null when constructed with a null iterable. The enumerator is then empty.
   */
  private Iterator<?> mIterator = null;

  /**
   * @param iterable the iterable to enumerate; may be null
   */
  public IterableDrivenEnumerator(Iterable<?> iterable) {
    // The iterator is taken once, here. Elements come from that iterator, so what it sees of later
    // changes to the iterable depends on the iterable's own iterator.
    if (iterable != null) {
      mIterator = iterable.iterator();
    }
  }

  /**
   * Returns boolean indicating if this enumeration has more elements
   * or not. Each call to this method is side-effect free.
   *
   * @return boolean
   */
  @Override
  public boolean hasMore() {
    // No iterator when constructed with a null iterable
    if (mIterator == null) {
      return false;
    }
    return mIterator.hasNext();
  }

  /**
   * Returns the next element of the iterable.
   *
   * @return Object the next element
   *
   * @throws NoSuchElementException if there are no more elements in this enumeration
   */
  @Override
  public Object next() {
    // No iterator when constructed with a null iterable
    if (mIterator == null) {
      throw new NoSuchElementException();
    }
    // After the last element, the behavior is the iterator's own. Standard collection iterators
    // throw NoSuchElementException.
    return mIterator.next();
  }
}
