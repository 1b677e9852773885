package com.braberix.tdm;

import java.util.Random;

/**
 * Random number helpers for the value generators. All ranges are inclusive on both ends.
 */
public class RandomUtils {
  /**
   * The shared random number generator.
   */
  public static final Random RANDOM = new Random();

  private RandomUtils() {
  }

  /**
   * @return a random long between min and max, both included; the bounds may come in any order.
   */
  public static long pickRandomLongBetween(Random random, long min, long max) {
    long lo = Math.min(min, max);
    long hi = Math.max(min, max);
    // The bound of nextLong(origin, bound) is exclusive, so it is moved past the end that allows it.
    if (hi < Long.MAX_VALUE) return random.nextLong(lo, hi + 1);
    if (lo > Long.MIN_VALUE) return random.nextLong(lo - 1, hi) + 1;
    return random.nextLong();
  }

  /**
   * @return a random int between min and max, both included; the bounds may come in any order.
   */
  public static int pickRandomIntegerBetween(int min, int max) {
    return (int) pickRandomLongBetween(RANDOM, min, max);
  }
}
