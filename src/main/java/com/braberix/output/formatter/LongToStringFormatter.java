package com.braberix.output.formatter;

import com.braberix.output.OutputContext;

/**
 * Formats a Long value to a String. If the value is not a Long, 
 * value returned unchanged.
 */
public class LongToStringFormatter extends OutputValueFormatterBase {

	@Override
	protected Object doFormat(OutputContext ctx, Object value) {
	    Object fmtdValue = value;
		// Only a Long becomes text, e.g. 42L gives "42". An Integer is returned unchanged.
		if (value instanceof Long) {
			fmtdValue = "" + value;
		}
		return fmtdValue;
	}

}
