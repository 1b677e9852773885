package com.braberix.common.type;

/**
 * Interface for types that have an order.
 *
 */
public interface Ordered {

	/**
	 * Get the object's ordering value.
	 * @return The object's order value.
	 */
	public abstract int getOrder();
}
