package com.braberix.config.units;

/**
 * The unit of {@link Percent} values; <tt>%</tt> is the only one.
 * <p>
 * Unlike {@link DataSizeUnit}, it is not put in the symbol registry: its long symbol is made of
 * letters, so {@link DataSize#parse(String)} would find it there and fail its cast.
 */
public class PercentUnit extends DataUnit
{
    public static final PercentUnit PERCENT = new PercentUnit("%", "%", "PERCENT");

    private PercentUnit(String normalSymbol, String altSymbol, String longSymbol)
    {
        super(normalSymbol, altSymbol, longSymbol);
    }
}
