package com.braberix.sampler;

/**
 * A {@link Sampler} whose {@link #select()} method always returns {@code false}.
 * <br><br>
 * This class is immutable and thread-safe.
 *
 * @see NeverSelectElementSampler
 */
public class NeverSelectSampler implements Sampler {

  /**
   * This sampler is stateless, so a single shared instance serves all callers.
   */
  private static final Sampler INSTANCE = new NeverSelectSampler();

  public static Sampler getInstance() {
    return INSTANCE;
  }

  /**
   * Always returns {@code false}.
   *
   * @return {@code false}, always
   */
  @Override
  public boolean select() {
    return false;
  }

}
