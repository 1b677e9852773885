package com.braberix.tdm;

/**
 * Generates a random whole number between a minimum and a maximum, both included.
 */
public class NumberGenerator extends ValueGeneratorBase<Long> {
  private final long mMin;
  private final long mMax;

  /**
   * @param min the lowest number generated.
   * @param max the highest number generated; when below min, the two are swapped.
   */
  public NumberGenerator(long min, long max) {
    mMin = Math.min(min, max);
    mMax = Math.max(min, max);
  }

  @Override
  public Long generateValue() {
    return RandomUtils.pickRandomLongBetween(RandomUtils.RANDOM, mMin, mMax);
  }
}
