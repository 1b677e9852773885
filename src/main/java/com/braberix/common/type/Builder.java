package com.braberix.common.type;

/**
 * Builds an instance of a type.
 * @param <T> Type of object that will be built.
 *
 */
public interface Builder<T> {
	/**
	 * Build an instance of the type.
	 * @return An instance of the type.
	 * @throws BuilderException If an error occurs building the instance.
	 */
	public abstract T build() throws BuilderException;
}
