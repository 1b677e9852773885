package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * An implementation of Delay represents a function that on subsequent invocations of the
 * {@link #nextValue()} method will return the next delay value determined
 * in accordance with the implementing class.
 */
public interface Delay {
    /**
     * @return  The {@link TimeUnit} of the value returned by
     *          the {@link #nextValue()} method.
     */
    TimeUnit timeUnit();

    /**
     * @return  The next delay value in the {@link TimeUnit} returned by
     *          the {@link #timeUnit()} method.
     */
    long nextValue();
}
