package com.braberix.output.placeholder;

import com.braberix.context.Parameters;
import com.braberix.extractor.ValueExtractor;
import com.braberix.extractor.ValueExtractorBase;

/**
 * A placeholder that resolves to a value from an available parameters map
 * with a secondary lookup inside the parameters instance.
 */
public class ParametersLookupPlaceholder extends ComplexParameterPlaceholder
{
    //----------------
    // Configuration properties

    private ValueExtractor<Parameters, String, Object> mValueExtractor = null;

    /**
     * Serves as the selector. Until it is set, the lookup receives a null key.
     */
    private String mLookupKey = null;


    //----------------------------------
    // Construction
    //----------------------------------

    public ParametersLookupPlaceholder()
    {
        // Inline implementation of the value extractor: looks the selector up in the parameters.
        mValueExtractor = new ValueExtractorBase<Parameters, String, Object>() {
            @Override
            public Object doExtract(Parameters fromObject, String selector)
                throws IllegalArgumentException
            {
                // Whatever this lookup returns, including null, becomes the placeholder value, and
                // the required check then applies.
                return fromObject.get(selector);
            }
        };
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    @Override
    public ValueExtractor<?, ?, ?> getValueExtractor()
    {
        // This overrides the inherited extractor, so the inherited doExtractValue performs this
        // Parameters lookup.
        return mValueExtractor;
    }

    @Override
    public Object getSelector()
    {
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
