package com.braberix.extractor;

/**
 * A value extractor extracts a value from an object. In other
 * words, it returns the value given an input value and a key.
 *
 * The input value represents the current context that this
 * extractor is invoked in -- for example a map, a list, a String, an Integer,
 * an object -- virtually anything. The key is used to extract the
 * value and may be a string, numeric, or object.
 *
 * This method should be capable of dealing with a null argument.
 *
 * @param <I> Input type parameter represents the current context, i.e.,
 * the "input" parameter to extract() and can be anything -- a string,
 * a number, a boolean, et cetera -- any JAVA object or primitive
 *
 * @param <K> Key type parameter represents the key object and, like the
 * input type parameter can be anything
 *
 * @param <V> Value type parameter represents the type of the value to be
 * extracted and returned by extract()
 */
public interface ValueExtractor<I, K, V> {

  /**
   * Returns a value extracted from the <code>input</code> object using
   * the <code>key</code>.
   *
   * @return result of the extraction operation (may be null)
   *
   * @throws IllegalArgumentException if the arguments are not acceptable
   */
  V extract(I input, K key) throws IllegalArgumentException;
}
