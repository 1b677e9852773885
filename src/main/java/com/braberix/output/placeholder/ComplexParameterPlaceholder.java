package com.braberix.output.placeholder;

import com.braberix.extractor.NoOpValueExtractor;
import com.braberix.extractor.ValueExtractor;
import com.braberix.output.OutputContext;

/**
 * A {@link ParameterPlaceholder} that resolves to a value extracted from a parameter value
 * using a generic {@link ValueExtractor} and a selector.
 */
public class ComplexParameterPlaceholder extends ParameterPlaceholder
{
    //----------------
    // Configuration properties

    private ValueExtractor<?, ?, ?> mValueExtractor = NoOpValueExtractor.getInstance();

    /**
     * Stays null unless passed to the two-argument constructor; the extractor receives it as is,
     * null included.
     */
    private Object mSelector = null;


    //----------------------------------
    // Construction
    //----------------------------------

    /**
     * Ctor. To be used when building an object using a builder/factory and not configuring directly.
     */
    public ComplexParameterPlaceholder()
    { }

    /**
     * Both values are fixed here because this class has no setters for them.
     */
    public ComplexParameterPlaceholder(final ValueExtractor<?, ?, ?> valueExtractor, final Object selector)
    {
        // A null extractor keeps the no-op default
        if (valueExtractor != null) {
            mValueExtractor = valueExtractor;
        }
        mSelector = selector;
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public ValueExtractor<?, ?, ?> getValueExtractor()
    {
        return mValueExtractor;
    }

    public Object getSelector()
    {
        return mSelector;
    }


    //------------------------
    // Overrides

    @Override
    protected CharSequence doSpecificPropsToString() {
        final CharSequence superProps = super.doSpecificPropsToString();
        // Sizes the builder as the inherited text plus 32 chars of room, e.g. 40 inherited chars
        // give a capacity of 72; a null inherited text counts as 0.
        final int initCapacity = ((superProps == null) ? 0 : superProps.length()) + 32;
        StringBuilder sb = new StringBuilder(initCapacity); //start with properties from the super class toString()
        sb.append(superProps);

        // class-specific properties
        ValueExtractor<?,?,?> valExtr = getValueExtractor();
        sb.append(",").append("valueExtractor:").append(valExtr);
        final Object selector = getSelector();
        sb.append(",").append("selector:").append(selector);

        return sb;
    }

    /**
     * Specialized version to apply the value extractor to the retrieved param value.
     *
     * @param context    The output context
     * @param paramValue The parameter value to extract from
     * @return The value returned by the value extractor
     */
    @Override
    protected Object doExtractValue(OutputContext context, Object paramValue) {
        // The raw type lets the wildcard-typed extractor accept the parameter value and selector
        // as plain Objects; any type mismatch surfaces inside the extractor.
        ValueExtractor valExtr = (ValueExtractor) getValueExtractor();

        // Use the complex parameter as configured to extract a value from it.
        Object extractedVal = valExtr.extract(paramValue, getSelector());

        return extractedVal;
    }

}
