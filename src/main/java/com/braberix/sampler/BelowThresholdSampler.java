/*
 * Selects a long value below a stored threshold. The parent's select(Long) rejects null and passes
 * other values to doSelect, which compares strictly or inclusively.
 */
package com.braberix.sampler;

/**
 * Selects an element if the given value is below a given threshold.
 */
public class BelowThresholdSampler extends ThresholdValueSampler {

  public BelowThresholdSampler(final long threshold) {
    // Excludes the threshold itself: with 5, the value 5 is rejected and 4 is selected.
    this(threshold, false);
  }

  public BelowThresholdSampler(final long threshold, final boolean includeThreshold) {
    super(threshold, includeThreshold);
  }

  @Override
  public boolean doSelect(final long value) {
    final int INIT = 0;
    boolean selected;

    final long threshold = getThreshold();
    if (this.isThresholdIncluded()) {
      selected = (value <= threshold);
    } else {
      selected = (value < threshold);
    }
    return selected;
  }

}
