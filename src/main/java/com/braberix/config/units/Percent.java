package com.braberix.config.units;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value representation of a percentage.
 * A percent may have a fractional magnitude.
 * <p>
 * This class is used mainly by an application for an unambiguous
 * representation and use of percent values wherever required, such as
 * configurable property values.
 * <p>
 * Note, that percent values >100% are allowed, e.g., for values related
 * to percentage increase over time or such.
 * <p>
 * A user-provided string value must first be parsed into a percent by
 * calling static method {@link #parse(String)}.
 */
public class Percent implements Comparable<Percent>
{
    private static final Pattern PATTERN;
    @SuppressWarnings("unused")
    private static final String SYMBOL = PercentUnit.PERCENT.symbol();

    static {
        //    _______1_____________                   __2______________
        //   ^([+\\-]?\\d+[.]?\\d*)[ \\t\\x0B\\f]*(%|(?i:percent)){0,1}?[ \\t\\x0B\\f]*$
        String regex = "^" +                             // start of string
                       "([+\\-]?" +                      // together: signed number
                          "\\d+[.]?\\d*" +               // ex: 10 or 10.5
                        ")" +                            // END GROUP 1
                       "[ \\t\\x0B\\f]*" +               // optional horizontal whitespace
                       "(%|(?i:percent))" +              // GROUP 2 -- 'percent' matched ignoring case
                       "{0,1}?" +                        // zero or one, reluctant form
                       "[ \\t\\x0B\\f]*" +               // optional horizontal whitespace
                       "$";                              // end of string
        // Group 2 is optional and accepts only "%" or "percent" in any case. Any spaces or tabs
        // may surround it. For example, "10 %" and "10PERCENT" both match.
        PATTERN = Pattern.compile(regex);
    }

    ///////////////////////////////////////////////////////////////////
    // Static entries
    ///////////////////////////////////////////////////////////////////

    public static Percent parse(String text)
    {
        if (text == null) {
            throw new IllegalArgumentException("'" + text + "' is not a valid percent" +
                                               " - " +
                                               "input is null");
        }

        // Trim the input and replace any comma (decimal separator)
        // with a dot to conform to the ROOT locale.
        String s = text.trim().replaceAll(",", ".");

        Matcher m = PATTERN.matcher(s);
        if (m.matches()) {
            // Value is required
            double value = Double.parseDouble(m.group(1));
            // Unit is optional
            String symbol = m.group(2); // either (%|percent|PERCENT)
            if ((null != symbol) &&
                // Symbol unit is optional but if present then valid.
                (!"%".equals(symbol)) &&
                (!"percent".equalsIgnoreCase(symbol))) {
                throw new IllegalArgumentException("'" + text + "' is not a valid percent" +
                                                   " - " +
                                                   "unrecognized or unsupported unit=" + symbol);
            }
            return new Percent(value);
        } else {
            throw new IllegalArgumentException("'" + text + "' is not a valid percent" +
                                               " - " +
                                               "expected pattern not matched");
        }

    }

    ///////////////////////////////////////////////////////////////////
    // Instance entries
    ///////////////////////////////////////////////////////////////////

    private double mValue;

    // !!! For now, only symbol % + descriptor 'percent' supported.
    private final PercentUnit mUnit;


    /**
     * No range check. Negative values and values over 100 are both accepted, and "-5%" gives -5.0.
     * DataSize rejects negatives.
     */
    public Percent(double value)
    {
        mValue = value;
        mUnit = PercentUnit.PERCENT;
    }


    public double value() {
        return mValue;
    }


    public DataUnit unit() {
        return mUnit;
    }


    /**
     * Compares only the value, using Double.compare. So NaN equals NaN, while "0%" and "-0%" are
     * not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        else if (! (o instanceof Percent))
            return false;
        Percent other = (Percent) o;
        return Double.compare(mValue, other.mValue) == 0;
    }


    @Override
    public int hashCode() {
        return Double.valueOf(mValue).hashCode();
    }


    @Override
    public int compareTo(Percent other) {
        // Uses the same Double.compare as equals, so ordering agrees with equality.
        return Double.compare(mValue, other.mValue);
    }
}
