package com.braberix.config.units;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A value representation of a size of data, such as system memory,
 * storage or data throughput or bandwidth.
 * Size is always non-negative but may have a fractional magnitude.
 * <p>
 * This class is used mainly by an application for an unambiguous
 * representation and use anywhere a non-negative data size is required,
 * such as configurable property values. Application users would use
 * size units to specify data size without ambiguity, such as the Unix
 * GNU <code>du</code> command: http://www.gnu.org/software/coreutils/manual/html_node/Block-size.html. //NOSONAR
 * <p>
 * User input of this value generally involves a user-provided string that
 * must first be parsed. Use static method {@link #parse(String)} to obtain
 * a value. Valid input is either just a number like <tt>1.5</tt> which
 * results in a value of 1.5 bytes, or a number followed by one of the
 * {@link DataSizeUnit} names, with an optional single separating
 * space, like <tt>"10.5 MB"</tt> or <tt>"10.5MB"</tt>.
 */
public class DataSize implements Comparable<DataSize>
{
    private static final Pattern PATTERN;
    /**
     * BYTES is 1 byte, so each toXxx divisor is simply that unit's byte count.
     */
    private static final long SIZE_BYTES_UNIT = DataSizeUnit.BYTES.bytes();
    static {
        //    _______1_____________     ____2_____
        //   ^([+\\-]?\\d+[.]?\\d*)[ ]?([a-zA-Z]*)$
        String regex = "^" +                     // start of string
                       "([+\\-]?" +              // together: signed number
                          "\\d+[.]?\\d*" +       // ex: 10 or 10.5
                        ")" +                    // END GROUP 1
                       "[ ]?" +                  // optional single space delimiter
                       "([a-zA-Z]*)" +           // GROUP 2 unit symbol string
                       "$";                      // end of string
        PATTERN = Pattern.compile(regex);
    }

    private double   mSize;
    private DataSizeUnit mUnit;
    private long     mSizeAsBytes;


    public static DataSize parse(String txt) throws IllegalArgumentException
    {
        if (txt == null)
            throw new IllegalArgumentException("'" + txt + "' is not a valid data size" +
                                               " - " +
                                               "input is null");

        // Trim the input and replace any comma (decimal separator)
        // with a dot to conform to the ROOT locale.
        String s = txt.trim().replaceAll(",", ".");

        // A digit must come before any dot. "10." matches and ".5" does not. A "-" sign matches
        // here and is then rejected by the constructor.
        Matcher m = PATTERN.matcher(s);
        if (!m.matches())
            throw new IllegalArgumentException("'" + txt + "' is not a valid data size" +
                                               " - " +
                                               "expected pattern not matched");
        // Value is always required
        double value = Double.parseDouble(m.group(1));

        // Unit is always required (but symbol can be 0-length)
        String symbol = m.group(2);
        // The lookup ignores case, so "mb", "Mb" and "MB" are all megabytes. An empty symbol finds
        // BYTES, because BYTES registers "" as its short symbol. "10" is therefore 10 bytes.
        DataSizeUnit unit = DataSizeUnit.valueOf(symbol);
        // Reached for letters that match no unit, for example "10 XB".
        if (unit == null)
            throw new IllegalArgumentException("'" + txt + "' is not a valid data size" +
                                               " - " +
                                               "unrecognized or unsupported unit=" + symbol);
        return new DataSize(value, unit);
    }


    public DataSize(double size, DataSizeUnit unit) {
        // Double.compare orders -0.0 below 0.0, so "-0" is rejected as well.
        if (Double.compare(size, 0d) < 0)
            throw new IllegalArgumentException("size cannot be negative");
        mSize = size;
        if (unit == null)
            throw new IllegalArgumentException("null for unit");
        mUnit = unit;
        // Rounds to the nearest whole byte. For example, 1.5 KiB is 1536 and 0.4 B is 0. A product
        // beyond the long range is clamped to Long.MAX_VALUE by Math.round.
        mSizeAsBytes = Math.round(mSize * mUnit.bytes());
    }


    public double value() {
        return mSize;
    }


    public DataSizeUnit unit() {
        return mUnit;
    }


    public long toBytes() {
        return mSizeAsBytes;
    }


    /**
     * Integer division truncates. For example, 1536 bytes give 1 here and 1 from toKibiBytes, and
     * 999 bytes give 0.
     */
    public long toKiloBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_KB / SIZE_BYTES_UNIT);
    }


    public long toKibiBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_KIB / SIZE_BYTES_UNIT);
    }


    public long toMegaBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_MB / SIZE_BYTES_UNIT);
    }


    public long toMebiBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_MIB / SIZE_BYTES_UNIT);
    }


    public long toGigaBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_GB / SIZE_BYTES_UNIT);
    }


    public long toGibiBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_GIB / SIZE_BYTES_UNIT);
    }


    public long toTeraBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_TB / SIZE_BYTES_UNIT);
    }


    public long toTebiBytes() {
        return mSizeAsBytes/(DataSizeUnit.BYTES_PER_TIB / SIZE_BYTES_UNIT);
    }


    @Override
    public int compareTo(DataSize o) {
        // Orders by rounded bytes. So 1KB and 1000B compare as 0 although equals() is false for
        // them, and a sorted set keeps only one of them.
        return Long.compare(mSizeAsBytes, o.mSizeAsBytes);
    }


    @Override
    public String toString()
    {
        // '{value}{symbol}', e.g., '10.5MB', '10.0KB', '10.0B', etc.
        return "" + mSize + mUnit.symbol();
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else if (! (obj instanceof DataSize))
            return false;

        DataSize that = (DataSize) obj;
        if (Double.compare(mSize, that.mSize) != 0)
            return false;
        if (! mUnit.equals(that.mUnit))
            return false;

        return true;
    }


    @Override
    public int hashCode() {
        // Equal objects share value and unit, and therefore bytes, so they get equal hashes.
        return new Long(mSizeAsBytes).hashCode();
    }

}
