/*
 * Defines the byte-size units as constants: four metric ones with a factor of 1000, four binary
 * ones with 1024, and a single-byte unit. Each private constructor call registers its unit in
 * DataUnit's shared registry under all three symbols. The registry is therefore filled as this
 * class initializes, after which valueOf can find any unit ignoring case.
 */
package com.braberix.config.units;

public class DataSizeUnit extends DataUnit
{
    /**
     * Its short symbol is empty, so the registry also maps the empty string to this unit, which is
     * how a number with no unit text resolves to bytes.
     */
    public static final DataSizeUnit BYTES  = new DataSizeUnit("B",   "",   "Bytes", 1);

    static final long METRIC_UNIT_FACTOR = 1000;
    static final long BYTES_PER_KB = METRIC_UNIT_FACTOR;
    static final long BYTES_PER_MB = METRIC_UNIT_FACTOR  * METRIC_UNIT_FACTOR;
    static final long BYTES_PER_GB = BYTES_PER_MB * METRIC_UNIT_FACTOR;
    static final long BYTES_PER_TB = BYTES_PER_GB * METRIC_UNIT_FACTOR;
    public static final DataSizeUnit KILOBYTES = new DataSizeUnit("KB",  "K",  "KILOBYTES", BYTES_PER_KB);
    public static final DataSizeUnit MEGABYTES = new DataSizeUnit("MB",  "M",  "MEGABYTES", BYTES_PER_MB);
    public static final DataSizeUnit GIGABYTES = new DataSizeUnit("GB",  "G",  "GIGABYTES", BYTES_PER_GB);
    public static final DataSizeUnit TERABYTES = new DataSizeUnit("TB",  "T",  "TERABYTES", BYTES_PER_TB);

    static final long BINARY_UNIT_FACTOR = 1024;
    static final long BYTES_PER_KIB = BINARY_UNIT_FACTOR;
    static final long BYTES_PER_MIB = BINARY_UNIT_FACTOR * BINARY_UNIT_FACTOR;
    static final long BYTES_PER_GIB = BYTES_PER_MIB * BINARY_UNIT_FACTOR;
    /**
     * 2^40 = 1,099,511,627,776 bytes, the largest multiplier here and well within long range.
     */
    static final long BYTES_PER_TIB = BYTES_PER_GIB * BINARY_UNIT_FACTOR;
    public static final DataSizeUnit KIBIBYTES = new DataSizeUnit("KiB", "Ki", "KIBIBYTES", BYTES_PER_KIB);
    public static final DataSizeUnit MEBIBYTES = new DataSizeUnit("MiB", "Mi", "MEBIBYTES", BYTES_PER_MIB);
    public static final DataSizeUnit GIBIBYTES = new DataSizeUnit("GiB", "Gi", "GIBIBYTES", BYTES_PER_GIB);
    public static final DataSizeUnit TEBIBYTES = new DataSizeUnit("TiB", "Ti", "TEBIBYTES", BYTES_PER_TIB);


    /**
     * Returns null for a null or unknown symbol. Lookup ignores case, so "mib", "MiB" and
     * "MEBIBYTES" all give MEBIBYTES, while "mb" gives MEGABYTES.
     */
    public static DataSizeUnit valueOf(String symbol) {
        return (DataSizeUnit) DataUnit.valueOf(symbol);
    }

    ///////////////////////////////////////////////////////////////////
    // Constant metadata for this data size unit
    ///////////////////////////////////////////////////////////////////

    private final long mBytesInUnit; // number of bytes in one unit

    private DataSizeUnit(String normalSymbol, String altSymbol, String longSymbol, long bytesInUnit)
    {
        super(normalSymbol, altSymbol, longSymbol);
        mBytesInUnit = bytesInUnit;

        // Register this unit in the global symbol registry
        register(this);
    }


    ///////////////////////////////////////////////////////////////////
    // Constant metadata for this data size unit
    ///////////////////////////////////////////////////////////////////

    public long bytes() {
        return mBytesInUnit;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else if (! (obj instanceof DataSizeUnit))
            return false;

        DataSizeUnit that = (DataSizeUnit) obj;
        // Units match only if both byte counts and all three symbols agree.
        if (this.mBytesInUnit != that.mBytesInUnit)
            return false;

        return super.equals(obj);
    }

}
