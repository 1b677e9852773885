package com.braberix.sampler;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.tdm.RandomUtils;
import com.braberix.util.Assert;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

/**
 * Randomly selects a percent of {@link Sampler#select()} invocations to achieve
 * a configured average percentage of selection.
 * <br><br>
 * This is useful when a uniform distribution of {@link #select()} invocation
 * is not guaranteed.
 * <br><br>
 * This class is thread-safe.
 *
 * @see Sampler
 * @see FixedRateSampler
 */
public class RandomPercentSampler implements Sampler {

    private static final Class<?> CLASS = RandomPercentSampler.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);


    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    /** Pre-computed powers of 10 expressed as a long primitives; used to avoid
     *  repeated calls to Math.pow().
     *  Example: 10^3 = LONG_TEN_POWERS_TABLE[3] = 1000 */
    private static final long[] LONG_TEN_POWERS_TABLE = new long[] {
        1,
        10,
        100,
        1000,
        10000,
        100000,
        1000000,
        10000000,
        100000000,
        1000000000,
        10000000000L,
        100000000000L,
        1000000000000L,
        10000000000000L,
        100000000000000L,
        1000000000000000L,
        10000000000000000L,
        100000000000000000L,
        1000000000000000000L
    };


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    /** Random number generator - supports testing with specific function w/ seeded Random. */
    private final Random mRandom;
    /**
     * This is the number of values in [0, mUpperBoundary] that lead to selection; select picks a
     * call when the random number falls below it.
     */
    private final long mThreshold;
    /**
     * This is always 10^digitCount - 1 with digitCount from 1 to 4, so the draw covers 10, 100,
     * 1000 or 10000 values.
     */
    private final long mUpperBoundary;


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Constructs a RandomPercentSampler with a given selection percent.
     * This constructor uses {@code RandomUtils.RANDOM} as the random number generator.
     *
     * @param percent
     *     the percent of selection to achieve, between 0.0 and 100.0, inclusive;
     *     notice the fractional portion is supported
     * @throws IllegalArgumentException
     *    if the {@code percent} is not between 0.0 and 100.0, inclusive.
     */
    public RandomPercentSampler(final double percent) {
        this(RandomUtils.RANDOM, percent);
    }

    /**
     * Constructs a RandomPercentSampler with a given selection percent and Random
     * number generator.
     *
     * @param random
     *    a java.util.Random generator or compatible
     * @param percent
     *     the percent of selection to achieve, between 0.0 and 100.0, inclusive;
     *     notice the fractional portion is supported
     * @throws IllegalArgumentException
     *    if {@code random} is {@code null}.
     * @throws IllegalArgumentException
     *    if the {@code percent} is not between 0.0 and 100.0, inclusive.
     */
    public RandomPercentSampler(final Random random, final double percent) {
        final String METHOD = CLASS_NAME + ".RandomSampler(Random, double percent)";

        Assert.notNull(METHOD, random, "random");
        mRandom = random;

        // Double.compare orders NaN above every number, so NaN fails the second test and is
        // rejected.
        if ((Double.compare(0.0, percent) > 0) || (Double.compare(percent, 100.0) > 0)) {
            throw new IllegalArgumentException(METHOD + ": "
                + "percent must be a number between 0.0 and 100.0 (inclusive);"
                + " got percent=" + percent);
        }

        // Compute the significant digits of the given percentage based on max of 4.
        final double decimalPercentage = (percent / 100.0);
        // new BigDecimal(double) keeps the exact binary value. For example, 0.125 stays 0.125 with
        // precision 3, but 0.1 expands to many digits, which is why the digit count is capped
        // below.
        final BigDecimal decimal = new BigDecimal(decimalPercentage);
        // Examples: 12.5 gives 0.125, 3 digits, threshold 125 out of 1000 values. 10.0 gives 4
        // digits, threshold 1000 out of 10000. 100.0 gives threshold 10 out of 10, so it always
        // selects. 0.0 gives threshold 0, so it never selects. Digits past the fourth are
        // rounded, so any percent below about 0.005 selects nothing.
        final int digitCount = Math.min(decimal.precision(), 4);

        // Set the threshold that defines the range of 0 to N-1.
        mThreshold = decimal.movePointRight(digitCount).setScale(0, RoundingMode.HALF_UP).longValue();

        // The upper boundary is the top of the range of numbers.
        mUpperBoundary = (LONG_TEN_POWERS_TABLE[digitCount] - 1);
    }


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Select a percent of calls to this method to achieve a configured average
     * percentage of selection.
     *
     * @return {@code true} if selected, {@code false} if not selected
     */
    @Override
    public boolean select() {
        boolean selected = false;

        // Get random number between 0 and the upper boundary, inclusive.
        final long number = RandomUtils.pickRandomLongBetween(mRandom, 0, mUpperBoundary);

        // The comparison is strictly less-than, so a threshold T selects exactly T values, for
        // example 0..124 out of 0..999.
        if (number < mThreshold) {
            selected = true;
        }

        // The guard avoids building the message on every call when debug logging is off.
        if (LOGGER.isDebugEnabled()) {
            final String msg = CLASS_NAME + ": "
                    + "[0, " + mUpperBoundary + "], threshold=" + mThreshold
                    + "; random number=" + number + " => selected=" + selected;
            LOGGER.debug(msg);
        }
        return selected;
    }

    /**
     * This demo draws 200000 times at 10% and prints the observed rate; about 20000 selections are
     * expected.
     */
    public static void main(final String[] args) {
        final double samplingPercent = 10.0;
        final Sampler sampler = new RandomPercentSampler(new Random(), samplingPercent);
        final int Iters = 200000;
        int countOfSelected = 0;

        for (int i = 0; i < Iters; i++) {
            final boolean selected = sampler.select();
            if (selected) {
                countOfSelected++;
            }
        }
        System.out.println("samplingPercent=" + samplingPercent + ";iterations=" + Iters
            + ", countOfSelected=" + countOfSelected
            + " => actual selection percent=" + ((countOfSelected / (double) Iters) * 100.0));
    }

}
