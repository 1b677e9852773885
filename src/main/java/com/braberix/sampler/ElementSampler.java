package com.braberix.sampler;

/**
 * A sampler that selects an element if the given element meets a specified criteria.
 *
 * @see com.braberix.sampler.Sampler
 */
public interface ElementSampler<E> {

  /**
   * Select the given element if it meets a specified criteria.
   *
   * @param element the element to evaluate
   * @return true if the element is selected, false otherwise
   */
  boolean select(final E element);

}
