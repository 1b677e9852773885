package com.braberix.sampler;

/**
 * A {@link Sampler} whose {@link #select()} method always returns {@code true}.
 * <br>
 * This class is immutable and thread-safe.
 */
public class AlwaysSelectSampler implements Sampler {

  /**
   * This sampler is stateless, so a single shared instance serves all callers.
   */
  private static final Sampler INSTANCE = new AlwaysSelectSampler();

  public static Sampler getInstance() {
    return INSTANCE;
  }

  /**
   * Always returns {@code true}.
   *
   * @return {@code true}, always
   */
  @Override
  public boolean select() {
    return true;
  }

}
