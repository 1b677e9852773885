package com.braberix.io;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Default abstract implementation of {@code RandomAccessSource} that provides a skeletal framework
 * to write implementations more easily.
 */
public abstract class RandomAccessSourceBase implements RandomAccessSource {

  //
  // METHODS
  // ============================================


  protected RandomAccessSourceBase() {}

  @Override
  public abstract void close();

  @Override
  public abstract long length();

  /**
   * Default implementation.
   *
   * @param offset start offset (aka position) in absolute computer bytes
   *
   * @param length byte length from offset
   *
   * @return iterator
   *
   * @throws IndexOutOfBoundsException if offset is negative or greater than length
   *
   * @throws IndexOutOfBoundsException if length less than zero
   */
  @Override
  public final <T> Iterator<T> chunkIterator(long offset, long length) {
    // A negative offset is rejected before the source length is known, so it fails even on an
    // empty source.
    if (offset < 0) {
      String val = "Begin index out of range: " + offset;
      throw new IndexOutOfBoundsException(val);
    }
    long sourceLen = length();

    // An empty source returns the empty iterator before the remaining checks, so any non-negative
    // offset and any length pass here.
    if (sourceLen <= 0) {
      return EmptyIterator.getInstance();
    }

    // An offset equal to the source length is accepted; a positive length is then chopped to zero
    // below.
    if (offset > sourceLen) {
      String val = "Begin index out of range: " + offset + "; length=" + sourceLen;
      throw new IndexOutOfBoundsException(val);
    }

    if (length < 0) {
      throw new IndexOutOfBoundsException("Length out of range: " + length);
    }

    // Example: source length 10, offset 7, length 5 gives a chunk length of 3.
    if (length > (sourceLen - offset)) {
      // chunk beyond source length -> chop to limit its length to what is available
      length = sourceLen - offset;
      if (length == 0) {
        // nothing to scan
        return EmptyIterator.getInstance();
      }
    }

    // chunk within source length -> can scan
    return doChunkIterator(offset, length);
  }

  /**
   * Optimized and problem-specific subclass implementation.
   *
   * @param begin
   *        start offset (aka position) in absolute computer bytes
   *
   * @param length  byte length from offset
   *
   * @return iterator initialized to deliver chunks iteration
   */
  protected abstract <T> Iterator<T> doChunkIterator(long begin, long length);


  //
  // INNER CLASSES
  // ============================================

  protected static final class EmptyIterator<E> implements Iterator<E> {
    /**
     * One stateless instance serves every element type; the raw type lets getInstance cast it.
     */
    private static final Iterator INSTANCE;
    static {
      INSTANCE = new EmptyIterator<Object>();
    }

    @SuppressWarnings("unchecked")
    public static <E> Iterator<E> getInstance() {
      return (Iterator<E>)INSTANCE;
    }

    private EmptyIterator() {
      // Cannot create from outside class
    }

    public boolean hasNext() {
      return false;
    }

    public E next() {
      throw new NoSuchElementException();
    }

    public void remove() {
      throw new IllegalStateException();
    }
  }

} // class
