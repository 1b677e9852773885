package com.braberix.sampler;

import com.google.common.util.concurrent.RateLimiter;

/**
 * Select based on a configurable average rate in elements per second.
 * Delegates to Guava's {@code RateLimiter} implementation.
 * <br><br>
 * Omitted element argument when calling {@link #select()} is assumed to be a permit size of 1.
 * <br><br>
 * This class is thread-safe.
 */
public class SmoothBurstyRateLimiterSampler implements Sampler, ElementSampler<Integer> {

    private static final Class<?> CLASS = SmoothBurstyRateLimiterSampler.class;
    private static final String CLASS_NAME = CLASS.getName();


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private RateLimiter mRateLimiter = null;


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public SmoothBurstyRateLimiterSampler(final int maxRatePerSecond) {
        final String METHOD = CLASS_NAME + ".SmoothBurstyRateLimiterSampler(int maxRatePerSecond)";
        // Guava's RateLimiter.create also demands a positive rate. Checking here gives an error
        // message that names the bad value.
        if (maxRatePerSecond <= 0) {
            throw new IllegalArgumentException(METHOD + ": "
                + "rate must be positive; got rate=" + maxRatePerSecond);
        }

        // The int is widened to the double permits-per-second that Guava expects.
        mRateLimiter = RateLimiter.create(maxRatePerSecond);
    }


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    private static final Integer INTEGER_ELEMENT_1 = new Integer(1);

    /**
     * Return {@code true} if selected for configured rate limit of {@code maxRatePerSecond}, based
     * on the implicit element value of 1.
     *
     * @return {@code true} if selected; {@code false} otherwise
     * @see ElementSampler
     */
    @Override
    public boolean select() {
        // The shared Integer 1 makes each select() call ask for one permit.
        return select(INTEGER_ELEMENT_1);
    }

    /**
     * Return {@code true} if selected for configured rate limit of {@code maxRatePerSecond}, based
     * on the given {@code element} value.
     *
     * @param element
     *    an Integer that is 1 or greater
     * @see ElementSampler
     */
    @Override
    public boolean select(final Integer element) {
        // tryAcquire never waits: it takes the permits now or returns false. The result is
        // returned as is, so true means the permits were taken. A null element fails on unboxing,
        // and Guava rejects permit counts below 1.
        return mRateLimiter.tryAcquire(element);
    }


    // -------------------------------------------------------------------------
    // main()
    // -------------------------------------------------------------------------

    public static void main(String[] args) {
        // At 1 per second, the first call gets the permit and prints selected=true. The remaining
        // calls come within that second, find no permit free and print false.
        final Sampler sampler = new SmoothBurstyRateLimiterSampler(1);
        for (int i=0; i<10; i++) {
            final boolean selected = sampler.select();
            System.out.println("selected=" + selected);
        }
    }

}
