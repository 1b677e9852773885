package com.braberix.output.placeholder;

import com.braberix.extractor.MapValueExtractor;
import com.braberix.extractor.ValueExtractor;

import java.util.Map;

/**
 * A placeholder that resolves to a value from an available parameters map
 * with a secondary lookup inside a parameter object of type {@link java.util.Map}.
 */
public class MapParameterPlaceholder extends ComplexParameterPlaceholder
{
    //----------------
    // Configuration properties

    private ValueExtractor<Map<Object, Object>, Object, Object> mValueExtractor = null;

    /**
     * Serves as the selector. Until it is set, the extractor receives a null key.
     */
    private String mLookupKey = null;


    //----------------------------------
    // Construction
    //----------------------------------

    /**
     * Ctor. A {@link MapValueExtractor} is used.
     */
    public MapParameterPlaceholder()
    {
        // This field is separate from the inherited extractor, which the overridden getter below
        // bypasses.
        mValueExtractor = new MapValueExtractor<>();
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    @Override
    public ValueExtractor<?, ?, ?> getValueExtractor()
    {
        // Returning this class's map extractor makes the inherited doExtractValue use it instead
        // of the base extractor.
        return mValueExtractor;
    }

    @Override
    public Object getSelector()
    {
        // The lookup key replaces the inherited selector.
        return mLookupKey;
    }

    public String getLookupKey()
    {
        return mLookupKey;
    }

    public void setLookupKey(String lookupKey)
    {
        mLookupKey = lookupKey;
    }

}
