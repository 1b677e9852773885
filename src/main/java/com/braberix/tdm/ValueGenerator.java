package com.braberix.tdm;

/**
 * Generates a value, possibly a new one on each call.
 *
 * @param <T> the type of the generated values.
 */
public interface ValueGenerator<T> {
  /**
   * @return the next generated value.
   */
  public T generateValue();
}
