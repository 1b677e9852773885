package com.braberix.common.type;

/**
 * Interface for objects that come with a rank.
 *
 */
public interface Ranked {

	/**
	 * Get the object's ranking value.
	 * @return The object's rank value.
	 */
	public abstract int getRank();
	
	/**
	 * Default rank.
	 */
	public static final int DEFAULT_RANK = 0;
}
