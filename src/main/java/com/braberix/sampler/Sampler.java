package com.braberix.sampler;

/**
 * A function for accepting or rejecting selection.
 *
 * @see com.braberix.sampler.ElementSampler
 */
public interface Sampler {

  /**
   * Execute the sampling operation and return true if selected, false if not selected.
   * @return {@code true} if selection criteria is met; {@code false} otherwise
   */
  boolean select();

}
