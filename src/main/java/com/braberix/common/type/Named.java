package com.braberix.common.type;

/**
 * Interface for classes that have a name.
 */
public interface Named {
	
	/**
	 * Gets the name of this object.
	 * @return the name.
	 */
	public abstract String getName();

}
