package com.braberix.tdm;

import com.braberix.util.DateTimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Generates a random date-time at a distance from the current time between min and max time
 * units (negative values lie in the past). With one bound only (a range open on one side), the
 * current time closes the range: the distance is between zero and that bound.
 */
public class DeltaRangeDateTimeGenerator extends DateTimeGenerator {
  private static final String CLASS_NAME = DeltaRangeDateTimeGenerator.class.getName();

  private final long mMinDeltaMillis;
  private final long mMaxDeltaMillis;

  /**
   * @param timeUnit a {@link TimeUnit} name, plural or singular, in any case (e.g. "days", "Hour").
   */
  public DeltaRangeDateTimeGenerator(long min, long max, String timeUnit) {
    final String location = CLASS_NAME + ".DeltaRangeDateTimeGenerator(long, long, String)";

    TimeUnit tu = DateTimeUtils.toTimeUnit(timeUnit);
    if (tu == null) {
      throw new IllegalArgumentException(location + ": " +
          "unknown time unit '" + timeUnit + "'");
    }
    mMinDeltaMillis = tu.toMillis(min);
    mMaxDeltaMillis = tu.toMillis(max);
  }

  /**
   * @param bound the one given bound: min or max, zero (now) being the other.
   */
  public DeltaRangeDateTimeGenerator(long bound, String timeUnit) {
    this(0, bound, timeUnit);
  }

  @Override
  protected long getMinMillis(long now) {
    return now + mMinDeltaMillis;
  }

  @Override
  protected long getMaxMillis(long now) {
    return now + mMaxDeltaMillis;
  }
}
