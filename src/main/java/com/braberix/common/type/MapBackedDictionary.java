package com.braberix.common.type;

import java.util.Map;

/**
 * Dictionary implementation backed by a {@link Map}. All this imple mentation does is allow {@link Map} to be 
 * substituted by objects that expect a {@link Dictionary}.
 *
 * @param <K> Lookup key type.
 * @param <V> Type of object stored in the data store. 
 */
public class MapBackedDictionary<K, V> implements Dictionary<K, V> {
	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	/**
	 * Backing map that all method calls get delegated to.
	 */
	private Map<K, V> mBackingMap = null;
	
	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 * @param backingMap The backing map for dictionary operations.
	 */
	public MapBackedDictionary(Map<K, V> backingMap) {
		super();
		// The map is held by reference, not copied, so later changes to it are visible through
		// lookup().
		mBackingMap = backingMap;
	}

	//------------------------------------------------------------------------------------------------
	// Overrides/Implements -- Dictionary
	//------------------------------------------------------------------------------------------------
	/**
	 * Find and return the object mapped to the specified key.
	 * @param key The key to use for looking up the object.
	 * @return The object assocaiated with the key, or null if not found.
	 */
	@Override
	public V lookup(K key) {
		V value = null;
		// A null backing map is allowed and makes every lookup return null. A null result cannot
		// tell a missing key from a key mapped to null.
		if (mBackingMap != null) {
			value = mBackingMap.get(key);
		}
		return value;
	}
	
}
