package com.braberix.common.type;

/**
 * Indicates an error occurred parsing data. 
 *
 * @see Parser
 */
public class ParserException extends RuntimeException {
	/**
	 * Extends RuntimeException, so the throws clause on Parser.parse() is informational; callers
	 * need not catch or declare it.
	 */
	private static final long serialVersionUID = 7547467124786245705L;

	/**
	 * Default constructor.
	 */
	public ParserException() {
		super();
	}

	/**
	 * Simple message only constructor.
	 * @param msg Message describing the reason for the exception being thrown.
	 */
	public ParserException(String msg) {
		super(msg);
	}

	/**
	 * Throwable only constructor.
	 * @param throwable Throwable describing the reason for the exception being thrown.
	 */
	public ParserException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Primary constructor.
	 * @param msg Message describing the reason for the exception being thrown.
	 * @param throwable Throwable describing the reason for the exception being thrown.
	 */
	public ParserException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

}
