package com.braberix.common.type;

import java.util.List;
import java.util.Map;

/**
 * A {@link Map} that allows multiple values for an entry. Values for the entry are handled as a List<V>.
 */
public interface MultiValueMap<K, V> extends Map<K, List<V>> {
	
	/**
	 * Return the first value for the given key.
	 * @return the first value for the specified key, or <code>null</code>
	 */
	V first(K key);

	/**
	 * Add the given single value to the current list of values for the given key.
	 * @param key the key
	 * @param value the value to be added
	 */
	void add(K key, V value);

	/**
	 * Set the given single value under the given key.
	 * @param key the key
	 * @param value the value to set
	 */	
	void set(K key, V value);
	
	/**
	 * Return a regular Java {@link Map} with the first values contained in this {@link MultiValueMap}.
	 * @return a single value representation of this map
	 */
	Map<K, V> toSingleValueMap();
}
