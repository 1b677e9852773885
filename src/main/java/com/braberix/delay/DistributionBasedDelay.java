package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * Each nextValue() draws a fresh sample, so successive delays vary; the sample is read in this
 * instance's time unit.
 */
public class DistributionBasedDelay extends DelayBase {
    private static final Class<?>   CLASS = DistributionBasedDelay.class;
    private static final String CLASS_NAME = CLASS.getName();

    private Distribution mDistribution = null;

    /**
     * Constructor with the {@link java.util.concurrent.TimeUnit} string and
     * a {@link Distribution} argument used to initialize the instance.
     *
     * @param distribution  The desired distribution.
     * @param timeUnitName  The string representing the desired time unit.
     *
     * @exception  IllegalArgumentException - if null distribution argument
     **/
    public DistributionBasedDelay(Distribution distribution,
            String timeUnitName) {
        // The time unit is validated first, so a bad unit name throws before the distribution is
        // checked.
        super(timeUnitName);
        init(distribution);
    }

    /**
     * Constructor with a {@link TimeUnit} and a Distribution argument
     * used to initialize the instance.
     *
     * @param distribution  The desired distribution.
     * @param timeUnit      The desired TimeUnit.
     *
     * @exception  IllegalArgumentException - if null distribution argument
     */
    public DistributionBasedDelay(Distribution distribution,
            TimeUnit timeUnit) {
        super(timeUnit);
        init(distribution);
    }


    private void init(Distribution distribution) {
        String location = CLASS_NAME + ".init(Distribution distribution)";

        if (distribution == null)
            throw new IllegalArgumentException(location + ": " +
                    "null for distribution argument");
        mDistribution = distribution;
    }

    @Override
    public long nextValue() {
        // Rounds half up, e.g. 99.5 gives 100; a negative sample gives a negative delay, and huge
        // samples clamp to Long.MAX_VALUE.
        return Math.round(mDistribution.sample());
    }
}
