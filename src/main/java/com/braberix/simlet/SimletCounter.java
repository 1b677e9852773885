package com.braberix.simlet;

import com.braberix.common.type.CappedLongCounter;
import com.braberix.common.type.LongCounter;

/**
 * Counter used to keep track of the number of request/response 
 * cycles (i.e. simulated "transactions"). 
 * 
 * The class acts like a wrapper for an internal counter that
 * prevents the counter value from exceeding the max value of
 * {@link Long#MAX_VALUE} (and wrapping back to {@link Long#MIN_VALUE}, 
 * which would break any checks looking for monotonically increasing values).
 * Decrementing is not supported.
 *
 */
public class SimletCounter implements LongCounter
{
  //
  // --- Constants ---
  //
  
  private static final Class<?> CLASS = SimletCounter.class;
  /**
   * Used only to build the exception message in decrement().
   */
  private static final String CLASS_NAME = CLASS.getName();

  /**
   * The standard counter name placed in the contexts.
   */
  public static final String COUNTER_NAME = "_simletCounter";
  
  //
  // --- Members ---
  //

  /**
   * Capped counter that is key to the design of this class.
   */
  private final LongCounter mDelegateCounter;


  //
  // --- Constructor ---
  //
  
  /**
   * Default Constructor.
   */
  public SimletCounter()
  {
      // Every increment goes through this delegate, so any capping of the count is the delegate's
      // behavior.
      this.mDelegateCounter = new CappedLongCounter();
  }

  //
  // --- LongCounter Methods ---
  //

  @Override
  public void increment()
  {
      mDelegateCounter.increment();
  }

  @Override
  public void decrement()
  {
      // Always throws, so the count can never go down once incremented.
      throw new UnsupportedOperationException(CLASS_NAME + ".decrement()");
  }

  @Override
  public long value()
  {
      return mDelegateCounter.value();
  }

}
