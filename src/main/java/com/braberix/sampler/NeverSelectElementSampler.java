package com.braberix.sampler;

/**
 * An {@link ElementSampler} whose {@link #select(Object)} method never returns {@code true}.
 * <br><br>
 * This class is immutable and thread-safe.
 *
 * @see com.braberix.sampler.NeverSelectSampler
 */
public class NeverSelectElementSampler<E> implements ElementSampler<E> {

  /**
   * This sampler is stateless, so one instance serves every element type. The cast below is
   * unchecked but cannot fail, since select ignores its argument.
   */
  private static final ElementSampler<?> INSTANCE = new NeverSelectElementSampler<>();

  public static <E> ElementSampler<E> getInstance() {
    return (ElementSampler<E>) INSTANCE;
  }

  /**
   * Always returns {@code false}.
   *
   * @param element
   *    an element of arbitrary type; a {@code null} value is accepted.
   * @return {@code false}, always
   */
  @Override
  public boolean select(E element) {
    return false;
  }

}
