package com.braberix.common.type;

/**
 * Simple interface for an operator that operates against numbers/integers.
 *
 * @param <T> Type of object this operator operates on/against.
 */
public interface NumberOperator<T extends Number> extends UnaryFunction<T, T>{
	/**
	 * Applies this operator to the value.
	 * @param value The number/integer to apply this operator to.
	 * @return The number/integer resulting from the operation.
	 */
	public abstract T apply(T value);
}
