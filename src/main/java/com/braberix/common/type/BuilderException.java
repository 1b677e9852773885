package com.braberix.common.type;

/**
 * Indicates an exception building/constructing an instance of a class.
 *
 */
public class BuilderException extends RuntimeException {
	/**
	 * Extends RuntimeException, so the throws clause on Builder.build() is informational only;
	 * callers are not required to catch or declare it.
	 */
	private static final long serialVersionUID = 4586093371445398897L;

	/**
	 * Default constructor.
	 */
	public BuilderException() {
		super();
	}

	/**
	 * Simple message only constructor.
	 * @param msg Message describing the reason for the exception being thrown.
	 */
	public BuilderException(String msg) {
		super(msg);
	}

	/**
	 * Throwable only constructor.
	 * @param throwable Throwable describing the reason for the exception being thrown.
	 */
	public BuilderException(Throwable throwable) {
		super(throwable);
	}

	/**
	 * Primary constructor.
	 * @param msg Message describing the reason for the exception being thrown.
	 * @param throwable Throwable describing the reason for the exception being thrown.
	 */
	public BuilderException(String msg, Throwable throwable) {
		super(msg, throwable);
	}

}
