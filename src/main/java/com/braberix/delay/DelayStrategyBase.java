/*
 * Base for delay strategies: subclasses supply timeUnit() and nextValue(), and apply() turns them
 * into a sleep on the calling thread. convertToTimeUnit gives subclasses one shared way to turn a
 * unit string into a TimeUnit.
 */
package com.braberix.delay;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.concurrent.TimeUnit;

/**
 * Base class for delay strategy implementations.
 */
public abstract class DelayStrategyBase implements DelayStrategy {
  /**
   * The class and its name used on logging and exception messages.
   */
  private static final Class<?> CLASS = DelayStrategyBase.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  protected DelayStrategyBase() {
  }

  protected static TimeUnit convertToTimeUnit(String callingMethod, String timeUnitStr)
      throws IllegalArgumentException {
    if (timeUnitStr == null) {
      throw new IllegalArgumentException(callingMethod + ": " +
          "null for time unit argument");
    }
    // The string is upper-cased first, so "MilliSeconds" and "days" map to MILLISECONDS and DAYS.
    // A name that is not a TimeUnit constant makes valueOf throw IllegalArgumentException.
    return TimeUnit.valueOf(timeUnitStr.toUpperCase());
  }

  @Override
  public abstract TimeUnit timeUnit();

  @Override
  public abstract long nextValue();

  @Override
  public void apply() {
    final String CLASS_METHOD = CLASS_NAME + ".apply()";
    
    // nextValue() is called once per apply(). A value of 0 or less, or a null unit, returns at
    // once without sleeping.
    long value = nextValue();
    if (value <= 0) return; 
    TimeUnit timeUnit = timeUnit();
    if (timeUnit == null) return; 
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(CLASS_METHOD + ": " +
          "applying " + value + " " + timeUnit.toString().toLowerCase() + " delay");
    }
    // The sleep blocks the caller for value units. An interrupt ends it early without throwing.
    try {
      timeUnit.sleep(value);
    }
    catch (InterruptedException ie) {
      // Keep the interrupt status set so that callers can see it.
      Thread.currentThread().interrupt();
    }
  }

  /**
   * Prints four conversions and shows that letter case in the unit string is ignored.
   */
  public static void main(String[] args) {
    TimeUnit tu = convertToTimeUnit("main", "NANOSECONDS");
    System.out.println(tu);
    tu = convertToTimeUnit("main", "SECONDS");
    System.out.println(tu);
    tu = convertToTimeUnit("main", "MilliSeconds");
    System.out.println(tu);
    tu = convertToTimeUnit("main", "days");
    System.out.println(tu);
  }
}
