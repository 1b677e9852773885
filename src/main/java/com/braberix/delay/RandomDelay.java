package com.braberix.delay;

import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

/**
 * RandomDelay is an implementation of Delay that returns a random delay
 * value within the range specified at the construction time of the RandomDelay
 * instance.
 * <p>
 * The application developer specifies the time granularity through the
 * TimeUnit given to the constructors. RandomDelay will interpret and return the
 * delay values in the specified TimeUnit.
 * <p>
 * Below is the example of configuring the time granularity to seconds, then
 * specifying the range.
 * <pre>
 *     RandomDelay delay = new RandomDelay(TimeUnit.SECONDS, 1, 10)
 *     while (true) {
 *        System.out.println("new delay=" + delay.nextValue());
 *     }
 * </pre>
 * <p>
 * WARNING: the delay granularity of milliseconds should be used in most cases.
 * The application designers should avoid using
 * very small time granularities (e.g. nanoseconds, microseconds) except
 * the cases where there is a very strong evidence that such fine granularity
 * is required.
 */
public class RandomDelay extends DelayBase {
    /**
     * init keeps mLoRange <= mHiRange, whichever order the bounds were passed in.
     */
    private int mLoRange;
    private int mHiRange;

    /**
     * Constructor with the {@link java.util.concurrent.TimeUnit} string and
     * the delay range arguments used to initialize the instance.
     *
     * @param timeUnitName  The string representing the desired time unit.
     * @param delay1        The first boundary of the delay range.
     * @param delay2        The second boundary of the delay range.
     **/
    public RandomDelay(String timeUnitName, int delay1, int delay2) {
        super(timeUnitName);
        init(delay1, delay2);
    }

    /**
     * Constructor with a {@link TimeUnit} and the delay range arguments
     * used to initialize the instance.
     *
     * @param timeUnit  The desired TimeUnit.
     * @param delay1    The first boundary of the delay range.
     * @param delay2    The second boundary of the delay range.
     */
    public RandomDelay(TimeUnit timeUnit, int delay1, int delay2) {
        super(timeUnit);
        init(delay1, delay2);
    }


    /**
     * Bounds are accepted in either order, e.g. (10, 6) is stored as lo 6 and hi 10; equal bounds
     * make every delay that value, and negative bounds are kept as given.
     */
    private void init(int delay1, int delay2) {
        if (delay1 > delay2) {
            mLoRange = delay2;
            mHiRange = delay1;
        } else {
            mLoRange = delay1;
            mHiRange = delay2;
        }
    }

    @Override
    public final long nextValue() {
        // nextLong excludes its upper bound, so the +1 makes mHiRange itself a possible result;
        // e.g. (1, 5) yields 1 to 5 inclusive.
        return ThreadLocalRandom.current().nextLong(mLoRange, mHiRange+1);
    }

    /**
     * Builds a new instance on each iteration and checks that every value lies within the
     * inclusive [lo, hi]; it prints only on an out-of-range value, then once at the end.
     */
    private static void runTest(int numIters, String timeUnit, int delay1, int delay2) {
        int lo = (delay1 < delay2 ? delay1 : delay2);
        int hi = (delay1 < delay2 ? delay2 : delay1);

        for (int i = 0; i < numIters; i++) {
            RandomDelay randomDelay = new RandomDelay(timeUnit, delay1, delay2);
            long delay = randomDelay.nextValue();
            if (delay < lo || delay > hi) {
                System.out.println("Test failed. Delay value=" + delay +
                        " out of bounds");
            }
        }
        System.out.println("Test ended.");
    }

    public static void main(String[] args) {
        runTest(1000, "SECONDS", 1, 5);
        // Reversed bounds, exercising the swap in init.
        runTest(1000, "SECONDS", 10, 6);
        runTest(1000, "MilliSeconds", 100, 299);
    }
}
