package com.braberix.tdm;

import com.braberix.util.DateTimeUtils;

/**
 * Generates a random date-time between two dates given as text in a date format (a
 * {@link java.text.SimpleDateFormat} pattern). With one date only (a range open on one side),
 * the current time closes the range: a past date gives a date-time between it and now, a future
 * date one between now and it.
 */
public class AbsoluteRangeDateTimeGenerator extends DateTimeGenerator {
  private static final String CLASS_NAME = AbsoluteRangeDateTimeGenerator.class.getName();

  private final long mMin;
  /**
   * null when the range ends at the current time.
   */
  private final Long mMax;

  public AbsoluteRangeDateTimeGenerator(Object min, Object max, String format) {
    final String location = CLASS_NAME + ".AbsoluteRangeDateTimeGenerator(Object, Object, String)";
    mMin = DateTimeUtils.toMillis(location, String.valueOf(min), format);
    mMax = DateTimeUtils.toMillis(location, String.valueOf(max), format);
  }

  /**
   * @param bound the one given end of the range: min or max, the current time being the other.
   */
  public AbsoluteRangeDateTimeGenerator(Object bound, String format) {
    final String location = CLASS_NAME + ".AbsoluteRangeDateTimeGenerator(Object, String)";
    mMin = DateTimeUtils.toMillis(location, String.valueOf(bound), format);
    mMax = null;
  }

  @Override
  protected long getMinMillis(long now) {
    return mMin;
  }

  @Override
  protected long getMaxMillis(long now) {
    return (mMax == null) ? now : mMax;
  }
}
