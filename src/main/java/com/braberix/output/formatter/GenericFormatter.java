package com.braberix.output.formatter;

import com.braberix.output.OutputContext;

import java.util.Formatter;

/**
 * A value formatter that uses a String pattern based on the 
 * Java {@link Formatter printf style} to apply to the value 
 * passed to this formatter. Some examples:
 * <ul>
 *  <li>%s                    - for a String input value</li>
 *  <li>%d                    - for an int input value</li>
 *  <li>%d                    - for a java.math.BigInteger input value</li>
 *  <li>%f, %e or %g          - for a Float or Double input value</li>
 *  <li>%tb %td %ty           - for a Calendar, Long, or Date input value</li>
 * </ul>
 * <p>
 * NOTE: If the original value type is not supported by the format 
 * string (specifier), expect this formatter to throw an unsupported
 * conversion exception. For more information, see {@link Formatter}.
 */
public class GenericFormatter extends OutputValueFormatterBase {

    private static final Class<?> CLASS = GenericFormatter.class;
    private static final String CLASS_NAME = CLASS.getName();

    /**
     * Null until set, and doFormat refuses to run while it is null.
     */
    private String mFormat;

    // ------------------------------------------------------- Constructors

    public GenericFormatter() {
    	mFormat = null;
    }

    public GenericFormatter(String format) {
        this.mFormat = format;
    }

    // ---------------------------------------------------- Public config

    public String getFormat() {
        return mFormat;
    }

    public void setFormat(String format) {
        this.mFormat = format;
    }

    @Override
    protected Object doFormat(OutputContext ctx, Object value) {
        String MTHD = CLASS_NAME + ".doFormat(OutputContext, Object value)";
        
        // The format is checked at format time, not at construction or set time.
        if (mFormat == null) {
        	throw new IllegalStateException(MTHD + ": " + 
        			"the format string is null." + 
        			" Was the constructor or setter called with non-null format argument?");
        }

        // The no-arg Formatter writes to a new StringBuilder using the JVM default locale. So
        // "%.2f" on 3.14159 gives "3.14" or "3,14" depending on that locale.
        Formatter fmttr = new Formatter();
        // A mismatched specifier throws IllegalFormatConversionException; e.g. "%d" with a String
        // value.
        fmttr.format(mFormat, value);
        return fmttr.out().toString();
    }

}
