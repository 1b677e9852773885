package com.braberix.sampler;

/**
 * An {@link ElementSampler} whose {@link #select(Object)} method always returns {@code true}.
 * <br>
 * This class is immutable and thread-safe.
 */
public class AlwaysSelectElementSampler<E> implements ElementSampler<E> {

  /**
   * One shared instance serves every element type, since it holds no state and never reads the
   * element.
   */
  private static final ElementSampler<?> INSTANCE = new AlwaysSelectElementSampler<>();

  /**
   * Returns an instance of an {@link AlwaysSelectElementSampler}.
   * @param <E>
   *    type of element passed to {@link #select(Object)}
   * @return an instance of an {@link AlwaysSelectElementSampler}.
   */
  public static <E> ElementSampler<E> getInstance() {
    // This unchecked cast cannot fail at runtime, because type arguments are erased and select
    // ignores its argument.
    return (ElementSampler<E>) INSTANCE;
  }

  /**
   * Always returns {@code true}.
   *
   * @param element
   *    an element of arbitrary type; a {@code null} value is accepted.
   * @return {@code true}, always
   */
  @Override
  public boolean select(E element) {
    return true;
  }

}
