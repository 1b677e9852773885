package com.braberix.tdm;

/**
 * Base class for value generators.
 *
 * @param <T> the type of the generated values.
 */
public abstract class ValueGeneratorBase<T> implements ValueGenerator<T> {
  @Override
  public abstract T generateValue();
}
