package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * The delay object allows to inject a delay into the processing
 * without having to know the details of its configuration.
 * <br>
 * Basically, it is a strategy for calculating the delay. It can
 * be used directly in place, or it can be wrapped in the
 * {@link OneTimeDelay} to guarantee it is applied only once.
 */
public interface DelayStrategy {
  /**
   * Get the time unit used to express the delay.
   *
   * @return the delay time unit.
   */
  public TimeUnit timeUnit();
  /**
   * Get the next delay value based on the delay strategy.
   *
   * @return the delay value; a non-positive value means no delay.
   */
  public long nextValue();
  /**
   * Apply the delay strategy to inject delay to the processing.
   */
  public void apply();
}
