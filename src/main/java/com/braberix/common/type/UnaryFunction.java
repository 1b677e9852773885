package com.braberix.common.type;

/**
 * Performs a function and returns the result.
 *
 * @param <T> Type of object resulting from the apply method.
 * @param <A> Type of object that the function is applied to. 
 */
public interface UnaryFunction<T, A> {
	/**
	 * Applies this function and returns the result.
	 * @param arg The object to apply this function to.
	 * @return The result.
	 */
	public abstract T apply(A arg);
}
