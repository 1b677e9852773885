package com.braberix.output.placeholder;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.output.OutputContext;
import com.braberix.output.Placeholder;
import com.braberix.output.ValueResolvingException;

/**
 * A {@link Placeholder} that resolves to a value from an available parameters.
 */
public class ParameterPlaceholder extends Placeholder
{
    //----------------------------------
    // Private
    //----------------------------------

    private final static Class<?> CLASS = ParameterPlaceholder.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


    //----------------
    // Configuration properties

    /** The name of the parameter this placeholder will be based on to get its value */
    private String mParameterName = "";

    /** Flag to indicate whether the parameter must be present, i.e. non-null */
    private boolean mRequired = true;


    //----------------------------------
    // Construction
    //----------------------------------
    
    public ParameterPlaceholder()
    { }

    public ParameterPlaceholder(final String parmName)
    {
        // The same blank-name check applies to both the constructor and the setter.
        _setParameterName(parmName);
    }


    //----------------------------------
    // Getters/Setters
    //----------------------------------

    public String getParameterName()
    {
        return mParameterName;
    }

    public void setParameterName(String parameterName)
    {
        _setParameterName(parameterName);
    }

    private void _setParameterName(String parameterName)
    {
        final String METHOD_NAME = CLASS_NAME + "._setParameterName(String parameterName)";

        // Whitespace-only names are rejected, but an accepted name is stored untrimmed.
        if (parameterName == null || parameterName.trim().length() <= 0) {
            throw new IllegalStateException(METHOD_NAME + ": " +
                "invalid null, empty, or all spaces argument for parameter name");
        }
        mParameterName = parameterName;
    }

    public boolean isRequired()
    {
        return mRequired;
    }

    public void setRequired(boolean flag)
    {
        mRequired = flag;
    }


    //------------------------
    // Overrides

    @Override
    protected void doValidate() throws IllegalStateException
    {
        final String METHOD_NAME = CLASS_NAME + ".doValidate()";

        // Make sure the name is a valid non-empty parameter name
        if (mParameterName == null || mParameterName.trim().length() <= 0) {
            String errMsg = METHOD_NAME + ": " +
                "placeholder name='" + getName() + "': invalid null, empty, or all spaces parameter name" +
                " for the parameter which value this placeholder will use";
            throw new IllegalStateException(errMsg);
        }
    }

    @Override
    protected CharSequence doSpecificPropsToString()
    {
        StringBuilder sb = new StringBuilder(64);

        // first, props of the super class
        sb.append(super.doSpecificPropsToString());

        // then our own props
        String propVal = getParameterName();
        sb.append(",").append("parameterName:'").append(propVal).append("'");
        boolean flag = isRequired();
        sb.append(",").append("required:").append(flag);

        return sb;
    }


    /**
     * This is the implementation part of the Placeholder contract.
     * Since it's marked final in this class, it can't be overridden but uses two protected methods
     * that can.
     *
     *@param context    see {@link #getValue(OutputContext)}
     */
    @Override
    protected final Object doGetValue(OutputContext context)
    {
        final String MEMBER_NAME = CLASS_NAME + ".doGetValue(OutputContext)";

        // Lookup, then extraction, then the required check; subclasses may change the first two
        // steps but not the check.
        Object paramVal = doGetParameter(context);

        if (LOGGER.isDebugEnabled()) {
            String parmName = getParameterName();
            LOGGER.debug(MEMBER_NAME + ": " +
                "parmName=" + parmName + ";" +
                "doGetParameter returned '" + paramVal + "'"
            );
        }

        // The base implementation here simply returns the parameter value.
        // A subclass can override doExtractValue to modify it (e.g. if the parameter is a collection
        // of values or a complex object from which a specific property needs extracting).
        Object retVal = doExtractValue(context, paramVal);

        if (LOGGER.isDebugEnabled()) {
            String parmName = getParameterName();
            LOGGER.debug(MEMBER_NAME + ": " +
                "parmName=" + parmName + ";" +
                "doExtractValue returned '" + ";" +
                "value='" + retVal + "'"
            );
        }

        // Check if the value is required and exit on error
        if (retVal == null && isRequired()) {
            String parmName = getParameterName();
            throw new ValueResolvingException(
                MEMBER_NAME + ": " +
                "the value for required parameter named '" + parmName + "' is null." +
                " Misconfigured parameters or parameter extraction?"
            );
        }
        return retVal;
    }

    protected Object doGetParameter(OutputContext context)
    {
        // Lookup is by the exact stored name in the output context.
        return context.getValue(getParameterName());
    }

    /**
     * A subclass may override this to extract a specific value from a collection
     * or a compound object which the parameter itself holds.
     * This implementation simply returns the same object passed in as the argument.
     *
     * @param context  The output context
     * @param paramVal The parameter value that this placeholder refers to
     * @return The parameter value, or a specific value extracted from it
     */
    protected Object doExtractValue(OutputContext context, Object paramVal)
    {
        // Returning the input unchanged makes the placeholder resolve to the raw parameter value.
        return paramVal;
    }

}
