package com.braberix.extractor;

/**
 * Base class for value extractors. A null input yields a null value.
 *
 * This implementation uses the Abstract Template design pattern to separate
 * type-specific extraction logic (a.k.a., the varying behaviors) in the
 * doExtract() method from the constant logic reuseable in every implementation
 *
 * @param <I> Input type parameter
 *
 * @param <K> Key type parameter
 *
 * @param <V> Value type parameter
 */
public abstract class ValueExtractorBase<I, K, V> implements ValueExtractor<I, K, V> {

  protected ValueExtractorBase() { }

  /**
   * Extracts the value.
   *
   * @return null if <code>input</code> is null; otherwise the result of
   * doExtract()
   */
  @Override
  public V extract(I input, K key) throws IllegalArgumentException {
    // Subclasses can rely on a non-null input in doExtract(). The key is passed on unchecked.
    if (input == null) {
      return null;
    }
    // Whatever doExtract() throws reaches the caller unchanged.
    return doExtract(input, key);
  }

  /**
   * Incorporates type specific logic. Called only with a non-null input.
   *
   * @return instance of type V (may be null)
   */
  protected abstract V doExtract(I input, K key) throws IllegalArgumentException;
}
