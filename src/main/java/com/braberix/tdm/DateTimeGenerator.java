package com.braberix.tdm;

/**
 * Generates a random date-time, in milliseconds since January 1, 1970 00:00:00 GMT, between a
 * range start and a range end, both included. Both ends are read anew on each call, given the
 * current time, so a range tied to now moves with it. This class gives the current time itself;
 * subclasses give other ranges.
 */
public class DateTimeGenerator extends ValueGeneratorBase<Long> {

  public DateTimeGenerator() {
  }

  /**
   * @param now the current time in milliseconds.
   * @return one end of the range in milliseconds; the current time here.
   */
  protected long getMinMillis(long now) {
    return now;
  }

  /**
   * @param now the current time in milliseconds.
   * @return the other end of the range in milliseconds; the current time here.
   */
  protected long getMaxMillis(long now) {
    return now;
  }

  @Override
  public Long generateValue() {
    long now = System.currentTimeMillis();
    return RandomUtils.pickRandomLongBetween(RandomUtils.RANDOM, getMinMillis(now), getMaxMillis(now));
  }
}
