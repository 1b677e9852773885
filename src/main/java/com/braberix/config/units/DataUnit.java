/*
 * Base for measurement units: each unit keeps three symbols, and one static registry shared by
 * every subclass maps upper-cased symbols to units. Subclass constructors call register, after
 * which valueOf and isValidSymbol look symbols up ignoring case.
 */
package com.braberix.config.units;

import java.util.HashMap;
import java.util.Map;

class DataUnit
{
    ///////////////////////////////////////////////////////////////////
    // Global static entries
    ///////////////////////////////////////////////////////////////////

    private static final Map<String,DataUnit> REGISTRY = new HashMap<>();


    /**
     * Upper-casing is what makes every lookup ignore case; null stays null.
     */
    private static String normalizedSymbol(String symbol) {
        return (symbol == null) ?
                null : symbol.toUpperCase();
    }


    /**
     * Puts the unit under each of its three symbols. If a normalized symbol is already present,
     * the newer unit replaces the old entry; for example, a second unit registering "mb" would
     * take over "MB".
     */
    protected static void register(DataUnit unit)
    {
        REGISTRY.put(normalizedSymbol(unit.mSymbol),      unit); // 'unit' symbol, ex: MiB
        REGISTRY.put(normalizedSymbol(unit.mShortSymbol), unit); // 'unit' short symbol, ex: Mi
        REGISTRY.put(normalizedSymbol(unit.mLongSymbol),  unit); // 'unit' long symbol, ex: MEBIBYTES
    }


    public static boolean isValidSymbol(String symbol)
    {
        if (symbol == null)
            return false;
        String s = normalizedSymbol(symbol);
        DataUnit entry = REGISTRY.get(s);
        return (entry != null);
    }


    /**
     * Returns null for null or unregistered symbols. The cast to U is unchecked, so the caller's
     * expected type is not verified here.
     */
    protected static <U extends DataUnit> U valueOf(String symbol)
    {
        if (symbol == null)
            return null;
        String s = normalizedSymbol(symbol);
        return (U) REGISTRY.get(s);
    }


    ///////////////////////////////////////////////////////////////////
    // Constant metadata for this data unit
    ///////////////////////////////////////////////////////////////////

    private final String  mSymbol;        // 'unit' symbol, ex: MiB
    private final String  mShortSymbol;   // 'unit' short symbol, ex: Mi
    private final String  mLongSymbol;    // 'unit' long symbol, ex: MEBIBYTES

    /**
     * Symbols are stored exactly as given; only registry keys are upper-cased.
     */
    protected DataUnit(String symbol, String shortSymbol, String longSymbol)
    {
        mSymbol        = symbol;
        mShortSymbol   = shortSymbol;
        mLongSymbol    = longSymbol;
    }


    ///////////////////////////////////////////////////////////////////
    // Constant metadata for this data unit
    ///////////////////////////////////////////////////////////////////

    public String symbol() {
        return mSymbol;
    }


    public String shortSymbol() {
        return mShortSymbol;
    }


    public String longSymbol() {
        return mLongSymbol;
    }


    @Override
    public boolean equals(Object obj)
    {
        if (obj == null)
            return false;
        else if (this == obj)
            return true;
        else if (! (obj instanceof DataUnit))
            return false;

        DataUnit that = (DataUnit) obj;
        // Compares symbols case-sensitively, unlike the registry lookup, so units differing only
        // in letter case are not equal.
        if (! this.mSymbol.equals(that.mSymbol))
            return false;
        if (! this.mShortSymbol.equals(that.mShortSymbol))
            return false;
        if (! this.mLongSymbol.equals(that.mLongSymbol))
            return false;

        return true;
    }
}
