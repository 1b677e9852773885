package com.braberix.enumerator;

import java.util.NoSuchElementException;

/**
 * An Enumerator represents a forward-only list of objects, possibly an
 * infinite one. To retrieve the next object from an Enumerator first
 * call hasMore() and then call next().
 *
 */
public interface Enumerator<E> {

  /**
   * Default singleton instance of an EMPTY_ENUMERATOR. Avoids the need to
   * instantiate a new instance.
   */
  public static final Enumerator<Object> EMPTY_ENUMERATOR = new Enumerator<Object>() {
    // Stateless, so a single shared instance serves every caller.
    @Override
    public boolean hasMore() {
      return false;
    }

    // Throws on every call, even if hasMore() was never asked.
    @Override
    public Object next() {
      // Callers that check hasMore() first never reach this line.
      throw new NoSuchElementException("EMPTY_ENUMERATOR doesn't have any elements");
    }
  };

  /**
   * Returns boolean indicating if this enumeration has more elements
   * or not. Each call to this method is side effect free.
   *
   * @return <code>true</code> if more elements are available; otherwise
   * <code>false</code> (<code>true</code> is always returned by infinite
   * enumerators)
   */
  boolean hasMore();

  /**
   * Returns a single object in the enumeration. A null object is permitted
   * to be returned. It is not required to be non-null.
   *
   * @return E is a typed object (or null)
   *
   * @throws NoSuchElementException possible runtime exception
   */
  E next();
}
