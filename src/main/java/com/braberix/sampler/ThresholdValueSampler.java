package com.braberix.sampler;

/**
 * Determines whether to select or not to select an element of type long based on a criteria.
 *
 * @see com.braberix.sampler.ElementSampler
 */
public abstract class ThresholdValueSampler implements ElementSampler<Long> {

  /** The threshold pertaining to the rule. */
  private final long mThreshold;

  /** A flag indicating whether to include threshold when evaluating the rule. */
  private final boolean mIsThresholdIncluded;

  /**
   * Construct a ThresholdValueSampler with the given threshold. The threshold itself is
   * not included in acceptance logic.
   *
   * @param threshold the threshold that defines the sampling
   */
  public ThresholdValueSampler(final long threshold) {
    // The threshold is excluded by default, so only values strictly past it can be selected.
    this(threshold, false);
  }

  /**
   * Construct a ThresholdValueSampler with the given threshold and indicator for including
   * threshold in acceptance logic.
   *
   * @param mThreshold the threshold that defines the sampling
   * @param mIsThresholdIncluded {@code true} to include the threshold, {@code false} to exclude it
   */
  public ThresholdValueSampler(final long mThreshold, final boolean mIsThresholdIncluded) {
    // The parameters share the field names, so this. is required. Without it the final fields
    // would stay unassigned and the class would not compile.
    this.mThreshold = mThreshold;
    this.mIsThresholdIncluded = mIsThresholdIncluded;
  }

  public long getThreshold() { return mThreshold; }

  public boolean isThresholdIncluded() { return mIsThresholdIncluded; }

  /**
   * Apply the rule for selecting the element. Returns true if selected, false if not.
   * A value of null is not selected, a non-null value will be accepted or rejected as defined
   * by the {@code doSelect(long)} method that implements it.
   *
   * @param value the value to evaluate
   * @return true if value is accepted, false otherwise
   */
  @Override
  public boolean select(final Long value) {

    // This is checked before unboxing, because longValue on null would throw. A null value is
    // rejected without reaching doSelect.
    if (value == null) {
      return false;
    }
    return doSelect(value.longValue());
  }

  /**
   * Returns a string representation of relevant fields in this class.
   *
   * @return a string representation of relevant fields in this class
   */
  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();
    // Output looks like AboveThresholdSampler={threshold:10,includeThreshold:true}. Each subclass
    // reports its own simple name.
    buffer.append(this.getClass().getSimpleName()).append("={");
    buffer.append("threshold").append(":").append(mThreshold);
    buffer.append(",");
    buffer.append("includeThreshold").append(":").append(isThresholdIncluded());
    buffer.append("}");
    return buffer.toString();
  }

  /**
   * Apply the rule for selecting the given value. Returns true if selected, false if not.
   *
   * @param value the value to evaluate for acceptance
   * @return true if the given values meets the rule, false otherwise
   */
  public abstract boolean doSelect(final long value);

}
