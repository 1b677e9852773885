package com.braberix.common.type;

/**
 * Abstract base class for {@link Dictionary} implementations.
 *
 * @param <K> Lookup key type. 
 * @param <V> Value type.
 */
public abstract class DictionaryBase<K, V> implements Dictionary<K, V> {
	//------------------------------------------------------------------------------------------------
	// Overrides/Implements -- Dictionary
	//------------------------------------------------------------------------------------------------
	/**
	 * Find and return the object mapped to the specified key.
	 * 
	 * @param key The key to use to looking up the object.
	 * @return The object associated with the key.
	 */
	@Override
	public abstract V lookup(K key);

}
