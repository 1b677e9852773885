/*
 * Returns one delay value on the first call to nextValue and a second value on every later call;
 * the single-value constructors make both values the same.
 */
package com.braberix.delay;

import java.util.concurrent.TimeUnit;

public class FixedDelay extends DelayBase {
    private long mSubsequentValue = -1l;
    private long mNextValue = -1l;

    public FixedDelay(String timeUnit, long value) {
        super(timeUnit);
        init(value, value);
    }

    public FixedDelay(String timeUnit, long nextValue, long subsequentValue) {
        super(timeUnit);
        init(nextValue, subsequentValue);
    }

    public FixedDelay(TimeUnit timeUnit, long value) {
        super(timeUnit);
        init(value, value);
    }

    /**
     * With no explicit super call, the time unit falls back to milliseconds.
     */
    public FixedDelay(long nextValue, long subsequentValue) {
        init(nextValue, subsequentValue);
    }

    private void init(long nextValue, long subsequentValue) {
        mNextValue = nextValue;
        mSubsequentValue = subsequentValue;
    }

    @Override
    public final long nextValue() {
        // For example, values (0, 500) give 0 first, then 500 on each later call.
        long nextValue = mNextValue;
        mNextValue = mSubsequentValue;
        return nextValue;
    }
}
