package com.braberix.common.type;

/**
 * Lookups up objects in a data store.
 *
 * @param <K> Lookup key type.
 * @param <V> Type of object stored in the data store.
 */
public interface Dictionary<K, V> {
	
	/**
	 * Find and return the object mapped to the specified key.
	 * @param key The key to use to find the object.
	 * @return The object mapped to the key. May be null.
	 */
	public abstract V lookup(K key);
}
