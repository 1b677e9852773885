package com.braberix.common.type;

/**
 * Interface for types that provide an long counter.
 *
 */
public interface LongCounter  {
	//------------------------------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------------------------------
	/**
	 * Increment the counter. 
	 */
	void increment();
	
	/**
	 * Decrement the counter. 
	 */
	void decrement();
	
	/**
	 * Get the current counter value. 
	 * @return The current counter value.
	 */
	long value();

}
