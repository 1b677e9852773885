package com.braberix.sampler;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Select every Nth {@link Sampler#select()} invocation to achieve a configured fixed rate of
 * selection.
 * <br><br>
 * This class is thread-safe.
 *
 * @see Sampler
 * @see RandomPercentSampler
 */
public class FixedRateSampler implements Sampler {

    private static final Class<?> CLASS = FixedRateSampler.class;
    private static final String CLASS_NAME = CLASS.getName();

    // -------------------------------------------------------------------------
    // Constants
    // -------------------------------------------------------------------------

    /** Initial value for counter field. */
    private static final long COUNTER_INITIAL_VALUE = 0;

    /** Multiplier used to compute counter reset threshold based on selection rate.
     *  Note: This multiplier is high to ensure proper selection for the expected "rate"
     *  before counter is reset. */
    private static final long COUNTER_RESET_MULTIPLIER = 1000000;


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private final long mRate;
    private final AtomicLong mCounter;
    private final long mCounterResetThreshold;


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Constructs a FixedRateSampler with a given selection rate.
     *
     * @param rate
     *     the denominator to use to calculate the rate of selection, between 1 and N,
     *     inclusive; a value of 1 guarantees 100% selection; a value of {@code rate} is
     *     a selection rate of 1/&lt;rate&gt;. For example, a {@code rate} of 4 results
     *     in a selection rate of 1/4, a {@code rate} of 10 results in a 1/10 selection rate.
     * @throws IllegalArgumentException
     *     if the {@code rate} is less than 1.
     */
    public FixedRateSampler(final long rate) throws IllegalArgumentException {
        final String METHOD = CLASS_NAME + ".FixedRateSampler(long rate)";

        // A rate of 0 would make the modulo in select divide by zero. Negative rates are rejected
        // as well.
        if (rate <= 0) {
            throw new IllegalArgumentException(METHOD + ": "
                + "rate must be positive; got rate=" + rate);
        }
        mRate = rate;

        // Compute counter reset counter threshold.
        mCounterResetThreshold = (mRate * COUNTER_RESET_MULTIPLIER);

        // Allocate and initialize counter.
        mCounter = new AtomicLong(COUNTER_INITIAL_VALUE);
    }


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Select every Nth call to this method to achieve a consistent configured rate of
     * selection.
     *
     * @return {@code true} if selected, {@code false} if not selected
     */
    @Override
    public boolean select() {
        boolean selected = false;

        // Increment, test and reset run as one step under the lock. Otherwise another thread's
        // increment could land between reaching the reset threshold and set(0), and that increment
        // would be lost.
        synchronized (mCounter) {
            // Counting starts at 1, so with rate 4 the calls numbered 4, 8, 12 ... are selected,
            // exactly one in every four.
            final long countValue = mCounter.incrementAndGet();

            // If selected.
            if (countValue % mRate == 0) {
                selected = true;
            }

            // Periodically reset counter value to avoid integer overflow.
            if (countValue == mCounterResetThreshold) {
                // The reset threshold is a multiple of the rate, so this call was itself selected
                // and the next call counts from 1 again. With rate 4 the reset happens at
                // 4,000,000 and the one-in-four pattern carries on unbroken.
                mCounter.set(0);
            }
        }
        return selected;
    }

}
