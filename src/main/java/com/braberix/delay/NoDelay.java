package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * NoDelay represents a function that on subsequent invocations of the
 * {@link #nextValue()} method will always return the delay
 * value of 0 (zero).
 */
public class NoDelay implements Delay {
    /**
     * One shared instance; it holds no state, so every caller can use it.
     */
    private static final Delay INSTANCE = new NoDelay();

    /**
     * @return  The instance of NoDelay
     */
    public static final Delay getInstance() { return INSTANCE; }

    /**
     * Any unit would do, since the value is always zero.
     */
    @Override
    public final TimeUnit timeUnit() { return TimeUnit.NANOSECONDS; }

    @Override
    public final long nextValue() { return 0l; }
}
