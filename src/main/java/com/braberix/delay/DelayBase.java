package com.braberix.delay;

import java.util.concurrent.TimeUnit;

/**
 * DelayBase is a base class for implementations of Delay.
 */
public abstract class DelayBase implements Delay {
    private static final Class<?>   CLASS = DelayBase.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * By default the DelayBase assumes the delay values to be in milliseconds.
     */
    public static final TimeUnit DFL_TIME_UNIT = TimeUnit.MILLISECONDS;


    private TimeUnit mTimeUnit = DFL_TIME_UNIT;

    /**
     * Constructor using the default {@link java.util.concurrent.TimeUnit}.
     */
    protected DelayBase() {
        // Delegates so the no-argument form goes through the same null check and always ends up in
        // milliseconds.
        this(DFL_TIME_UNIT);
    }

    /**
     * Constructor with the {@link java.util.concurrent.TimeUnit} string
     * (e.g. SECONDS, MilliSeconds) used to initialize the concrete instance.
     *
     * @param timeUnitName  The string representing the desired time unit.
     **/
    protected DelayBase(String timeUnitName) {
        String location = CLASS_NAME + ".DelayBase(String timeUnitEnum)";
        // Matching ignores case, and an unknown name fails here, before any subclass field is set.
        mTimeUnit = convertToTimeUnit(location, timeUnitName);
    }

    /**
     * Constructor with a {@link TimeUnit} argument used to initialize
     * the concrete instances.
     *
     * @param   timeUnit        The desired TimeUnit.
     * @exception  IllegalArgumentException - if null timeUnit argument
     */
    protected DelayBase(TimeUnit timeUnit) {
        String location = CLASS_NAME + ".DelayBase(TimeUnit)";

        if (timeUnit == null)
            throw new IllegalArgumentException(location + ": " +
                    "null for time unit argument");
        mTimeUnit = timeUnit;
    }

    /**
     * Maps a name to a TimeUnit ignoring case, e.g. "MilliSeconds" becomes MILLISECONDS. Null is
     * rejected with the location prefix; an unknown name makes TimeUnit.valueOf throw
     * IllegalArgumentException without that prefix.
     */
    private static TimeUnit convertToTimeUnit(String location,
            String timeUnitName) throws IllegalArgumentException {
        if (timeUnitName == null)
            throw new IllegalArgumentException(location + ": " +
                    "null for time unit argument");
        return TimeUnit.valueOf(timeUnitName.toUpperCase());
    }

    /**
     * Return the TimeUnit to use when interpreting the value returned
     * by the {@link #nextValue()} method.
     *
     * @return  The TimeUnit the next delay values represent.
     */
    @Override
    public TimeUnit timeUnit() {
        return mTimeUnit;
    }

    /**
     * Return the next value used to delay the execution of an operation.
     * The value represents the time units as given by
     * {@link #timeUnit()}.
     *
     * @return  The next delay in the {@link TimeUnit} returned by
     *          the {@link #timeUnit()} method.
     */
    @Override
    public abstract long nextValue();

    /**
     * Prints conversions for sample spellings; the last name matches no TimeUnit, so that call
     * throws and ends the run.
     */
    public static void main(String[] args) {
        TimeUnit tu = null;

        tu = convertToTimeUnit("main", "NANOSECONDS");
        System.out.println(tu);
        tu = convertToTimeUnit("main", "SECONDS");
        System.out.println(tu);
        tu = convertToTimeUnit("main", "MilliSeconds");
        System.out.println(tu);
        tu = convertToTimeUnit("main", "days");
        System.out.println(tu);
        tu = convertToTimeUnit("main", "daas");
        System.out.println(tu);
    }
}
