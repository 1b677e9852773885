package com.braberix.output.placeholder;

import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;

/**
 * {@link Placeholder} to represent a constant value not resolved as a parameter.
 * Resolves to the configured constant text.
 */
public class TextConstantPlaceholder extends Placeholder
{
    //----------------
    // Configuration properties

    /** The value represented by this placeholder */
    private String mConstant = "";


    //----------------------------------
    // Construction
    //----------------------------------

    public TextConstantPlaceholder()
    { }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public String getConstant()
    {
        return mConstant;
    }

    public void setConstant(String value)
    {
        mConstant = value;
    }

    //------------------------
    // Overrides

    @Override
    protected CharSequence doSpecificPropsToString()
    {
        StringBuilder sb = new StringBuilder(64);

        // first, props of the super class
        sb.append(super.doSpecificPropsToString());

        // then our own props
        String propVal = getConstant();
        sb.append(",").append("constant:'").append(propVal).append("'");

        return sb;
    }

    /**
     * Returns the configured constant text; an empty string if it is null.
     */
    @Override
    protected String doGetValue(OutputContext context)
    {
        String retVal = getConstant();
        // A null constant resolves to empty text rather than null.
        if (retVal == null) {
            retVal = "";
        }
        return retVal;
    }

}
