/*
 * Selects every long value, and getInstance hands out one shared instance. The parent's
 * select(Long) still rejects null before doSelect runs.
 */
package com.braberix.sampler;

/**
 * Selects every value, regardless of the threshold.
 */
public class AlwaysSelectThresholdSampler extends ThresholdValueSampler {

  private static final ThresholdValueSampler INSTANCE = new AlwaysSelectThresholdSampler();

  public static ThresholdValueSampler getInstance() {
    return INSTANCE;
  }

  public AlwaysSelectThresholdSampler() {
    // The threshold is Long.MIN_VALUE, inclusive, so it agrees with selecting everything.
    super(Long.MIN_VALUE, true);
  }

  @Override
  public boolean doSelect(final long value) {
    return true;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    buffer.append(this.getClass().getSimpleName()).append("={");
    buffer.append("}");
    return buffer.toString();
  }

}
