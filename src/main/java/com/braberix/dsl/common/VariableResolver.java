package com.braberix.dsl.common;

import com.braberix.util.StringUtils;

/**
 * Resolves variable names delimited in a String.
 */
abstract class VariableResolver
{
    // ----------------------------------------------------------------------------
    // Constants
    // ----------------------------------------------------------------------------

    private final static Class<?> CLASS = VariableResolver.class;
    private final static String
        CLASS_NAME = CLASS.getName();

    private final static String
        DFLT_LEFT_DELIMITER = "${";
    private final static String
        DFLT_RIGHT_DELIMITER = "}";

    // ----------------------------------------------------------------------------
    // Instance Fields
    // ----------------------------------------------------------------------------

    // Left side delimiter of the variables resolved by this resolver
    private String mLeftDelimiter = DFLT_LEFT_DELIMITER;
    // Right side delimiter of the variables resolved by this resolver
    private String mRightDelimiter = DFLT_RIGHT_DELIMITER;

    // ----------------------------------------------------------------------------
    // Constructor
    // ----------------------------------------------------------------------------

    public VariableResolver() {
        this(DFLT_LEFT_DELIMITER, DFLT_RIGHT_DELIMITER);
    }

    /**
     * Constructor for custom variable delimiters.
     * @param leftDelim Left-side delimiter that expresses begin of variable name
     * @param rightDelim Right-side delimiter that expresses end of variable name
     */
    public VariableResolver(String leftDelim, String rightDelim)
    {
        // Blank delimiters are rejected. An empty left delimiter would match at index 0 of every
        // string.
        String method_name = CLASS_NAME + ".VariableResolver(String leftDelim, String rightDelim)";

        // check for null or blanks
        if ((leftDelim == null) || (leftDelim.trim().length() <= 0)) {
            throw new IllegalArgumentException(method_name + ":" +
                "null or blank for left delimiter argument");
        } else {
            mLeftDelimiter = leftDelim;
        }
        if ((rightDelim == null) || (rightDelim.trim().length() <= 0)) {
            throw new IllegalArgumentException(method_name + ":" +
                "null or blank for right delimiter argument");
        } else {
            mRightDelimiter = rightDelim;
        }
    }

    // ----------------------------------------------------------------------------
    // Implementation
    // ----------------------------------------------------------------------------

    public String resolve(String value)
    {
        // Null in, null out.
        if (value == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(value.length() + 16);
        substituteVar(sb, value);
        return sb.toString();
    }

    /**
     * Appends inStr to sb with delimited variables replaced, one variable per recursive call on
     * the remaining text. For example, "a${x}b${y}" becomes "a" + value of x + "b" + value of y.
     */
    private boolean substituteVar(StringBuilder sb, String inStr)
    {
        int left_begin = inStr.indexOf(mLeftDelimiter);
        if (left_begin < 0) {
            sb.append(inStr);
            return false;
        }
        sb.append(inStr.substring(0, left_begin));

        inStr = inStr.substring(left_begin + mLeftDelimiter.length());
        int right_begin = inStr.indexOf(mRightDelimiter);
        // A right delimiter at index 0 is an empty name, as in "${}", and -1 means there is no
        // closing delimiter. In both cases the rest of the text is kept as is and scanning stops.
        if (right_begin <= 0) {
            // no variable name; keep the rest of the text unchanged
            sb.append(mLeftDelimiter).append(inStr);
            return false;
        }

        String var_name = inStr.substring(0, right_begin);
        String var_value = resolveVariable(var_name);
        // The value goes to sb, not back into inStr, so a resolved value is never scanned for
        // variables again.
        sb.append(var_value);

        int right_end = right_begin + mRightDelimiter.length();
        inStr = inStr.substring(right_end);
        return substituteVar(sb, inStr);
    }

    protected String resolveVariable(String varName)
    {
        if (varName == null) {
            return null;
        }

        // The name goes through StringUtils.stripWhitespaces before lookup.
        return doResolveVariable(StringUtils.stripWhitespaces(varName));
    }

    /**
     * Subclasses supply the value for a variable name.
     */
    protected abstract String doResolveVariable(String name);
}
