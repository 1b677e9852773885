package com.braberix.extractor;

/**
 * A value extraction transformer that does nothing. Used instead of a null
 * value when no value needs to be extracted and admit the entire object.
 *
 */
public class NoOpValueExtractor extends ValueExtractorBase<Object, Object, Object> {
  /**
   * The extractor holds no state, so a single instance is shared.
   */
  private static final ValueExtractor<Object, Object, Object> INSTANCE =
                                                          new NoOpValueExtractor();

  /**
   * Returns a singleton instance of a no-op value extractor. There is no way
   * to obtain an instance other than by using this getInstance() method.
   *
   * @return non-null value object
   */
  public static ValueExtractor<?, ?, ?> getInstance() {
    return INSTANCE;
  }

  /**
   * Disables default constructor behavior to prevent direct instantiation
   */
  private NoOpValueExtractor() { }

  /**
   * @return the <code>input</code> argument
   */
  @Override
  protected Object doExtract(Object input, Object key)
                      throws IllegalArgumentException, IndexOutOfBoundsException {
    // The key is ignored. A null input never reaches this point, because the base class returns
    // null for it.
    return input;
  }
}
