package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * This class defines a wrapper around a delay strategy
 * object to guarantee that the delay will be applied
 * only once. Each call to the {@link #apply()} method
 * after the first one is basically a NOP.
 * <br>
 * The same delay object could be used in place, but then
 * each {@link #apply()} call could possibly introduce a
 * new delay.
 */
public class OneTimeDelay extends DelayStrategyBase {
  /**
   * The class and its name used on logging and exception messages.
   */
  private static final Class<?> CLASS = OneTimeDelay.class;
  private static final String CLASS_NAME = CLASS.getName();

  private DelayStrategy mDelay = null;
  /**
   * Only apply() is limited to one run. timeUnit() and nextValue() still delegate on every call.
   */
  private boolean mWasApplied = false;

  /**
   * Construct an instance for the specified delay object.
   *
   * @param delay the delay object.
   */
  public OneTimeDelay(DelayStrategy delay) {
    final String CLASS_METHOD = CLASS_NAME + ".OneTimeDelay(DelayStrategy)";

    if (delay == null) {
      throw new IllegalArgumentException(CLASS_METHOD + ": " +
          "null for delay object argument");
    }
    mDelay = delay;
  }

  @Override
  public final TimeUnit timeUnit() {
    return mDelay.timeUnit();
  }

  @Override
  public final long nextValue() {
    return mDelay.nextValue();
  }

  @Override
  public final void apply() {
    if (!mWasApplied) {
      // The flag is set before delegating, so even if the wrapped apply() throws, later calls do
      // nothing.
      mWasApplied = true;
      mDelay.apply(); 
    }
  }
}
