/*
 * Unchecked exception for a failed value resolution; its four constructors mirror
 * RuntimeException's, so callers may attach a message, a cause, both or neither.
 */
package com.braberix.output;

/**
 * Thrown if resolving a value fails.
 */   
public class ValueResolvingException
extends RuntimeException {

	private static final long serialVersionUID = -3685956523615785031L;

	public ValueResolvingException() {
		super();
	}
	
	public ValueResolvingException(String msg) {
		super(msg);
	}
	
	public ValueResolvingException(Throwable cause) {
		super(cause);
	}	
	
	public ValueResolvingException(String msg, Throwable cause) {
		super(msg, cause);
	}	
}// end ValueResolvingException
