package com.braberix.tdm;

import com.braberix.common.type.NumberOperator;
import com.braberix.util.DateTimeUtils;

import java.util.concurrent.TimeUnit;

/**
 * Shifts a date-time in milliseconds by a number of time units (e.g. 2 days; negative values
 * shift into the past). A null date-time stays null.
 */
public class RelativeDateTimeFunction implements NumberOperator<Long> {
  private static final String CLASS_NAME = RelativeDateTimeFunction.class.getName();

  private int mDeltaValue = 0;
  private TimeUnit mTimeUnit = TimeUnit.MILLISECONDS;

  public void setDeltaValue(int deltaValue) {
    mDeltaValue = deltaValue;
  }

  /**
   * @param timeUnit a {@link TimeUnit} name, plural or singular, in any case (e.g. "days", "Hour").
   */
  public void setTimeUnitAsString(String timeUnit) {
    TimeUnit tu = DateTimeUtils.toTimeUnit(timeUnit);
    if (tu == null) {
      throw new IllegalArgumentException(CLASS_NAME + ".setTimeUnitAsString(String): " +
          "unknown time unit '" + timeUnit + "'");
    }
    mTimeUnit = tu;
  }

  @Override
  public Long apply(Long dateTimeMillis) {
    return (dateTimeMillis == null) ? null : dateTimeMillis + mTimeUnit.toMillis(mDeltaValue);
  }
}
