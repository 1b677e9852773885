package com.braberix.common.type;

import com.braberix.util.LowerCaseStringNormalizer;
import com.braberix.util.StringNormalizer;

import java.util.List;
import java.util.Map;

/**
 * A {@link MultiValueMap} implementation that always converts key Strings to lowercase. 
 *
 * @param <V> Type of values in the map.
 */
public class CaseInsensitiveMultiValueMap<V> extends LinkedMultiValueMap<String, V> {
	//------------------------------------------------------------------------------------------------
	// Static Fields and Initializer/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Serialization version. 
	 */
	private static final long serialVersionUID = -6353879414826640960L;
	
	/**
	 * Normalizes name Strings to lowercase.
	 */
	private static final StringNormalizer clNameNormalizer = LowerCaseStringNormalizer.getNormalizer();
	
	
	/**
	 * Utility method to normalize keys to lowercase Strings.
	 * @param key The key to normalize.
	 * @return The normalized key.
	 */
	private static String normalizeKey(final String key) {
		// Every key-taking override routes through here, so stored keys and lookup keys get the
		// same lowercasing. For example, "Content-Type" and "content-type" reach one entry.
		return clNameNormalizer.normalize(key);
	}

	
	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructor: initial capacity and load factor will be set to defaults.
	 */
	public CaseInsensitiveMultiValueMap() {
		super();
	}

	/**
	 * Constructor: load factor will be set to default.
	 * @param initialCapacity The initial capacity.
	 */
	public CaseInsensitiveMultiValueMap(final int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * Constructor.
	 * @param initialCapacity The initial capacity.
	 * @param loadFactor The load factor. Must be greater than zero.
	 */
	public CaseInsensitiveMultiValueMap(final int initialCapacity, final float loadFactor) {
		super(initialCapacity, loadFactor);
	}


	// ------------------------------------------------------------------------------------------------
	// Overrides -- Map
	// ------------------------------------------------------------------------------------------------
	/**
	 * Uses a normalized version of the key (all lowercase) to determine if there is an entry for the key.
	 * @param key The key to look for. The {@link Object} type is used due to Java Map implementation history,
	 *        but a {@link String} will always be expected as the key.
	 * @return True if this map contains an entry for the key, false otherwise.
	 */
	@Override
	public boolean containsKey(Object key) {
		// The cast throws ClassCastException for a non-String key rather than returning false.
		return super.containsKey(normalizeKey((String) key));	
	}

	
	/**
	 * Normalizes the key (all lowercase), then returns the list of values for the key.
	 * @param key The key to use to look up the values. The {@link Object} type is used due to Java Map implementation history,
	 *        but a {@link String} will always be expected as the key.
	 * @return The list of values. May be null.
	 */
	@Override
	public List<V> get(Object key) {
		return super.get(normalizeKey((String) key));
	}

	
	/**
	 * Stores the values in the list into the map for the specified key. Normalizes the key  (all lowercase) before storing.  
	 */
	@Override
	public List<V> put(String key, List<V> values) {
		// The list is stored as given under the normalized key. A later put with a different-case
		// spelling of the same key replaces it.
		return super.put(normalizeKey(key), values);
	}

	
	/**
	 * Removes the entry for the key by first normalizing the key (all lowercase) and then removing the entry.
	 * @param key The key to remove. The {@link Object} type is used due to Java Map implementation history,
	 *        but a {@link String} will always be expected as the key.
	 */
	@Override
	public List<V> remove(Object key) {
		return super.remove(normalizeKey((String) key));
	}

	
	/**
	 * Copies all entries from the source map to this one. Normalizes all keys  (all lowercase) as they are copied.
	 */
	@Override
	public void putAll(Map<? extends String, ? extends List<V>> sourceMap) {
		// Goes through put() per entry rather than super.putAll so that every key is normalized.
		// Source keys that differ only in case collapse into one entry, and the last one iterated
		// wins.
		for (Entry<? extends String, ? extends List<V>> curEntry : sourceMap.entrySet()) {
			put(curEntry.getKey(), curEntry.getValue());
		}
	}

	
	// ------------------------------------------------------------------------------------------------
	// Overrides -- MultiValueMap
	// ------------------------------------------------------------------------------------------------
	/**
	 * Uses a normalized version of the key (all lowercase) to retrieve the first value in the list of values for the key.
	 * @param key The key to look for. 
	 * @return The first value for the key, or null if none exists.
	 */
	@Override
	public V first(String key) {
		return super.first(normalizeKey(key));	
	}

	
	/**
	 * Adds the value to the list of values for this key. Since multiple values can exists for a key, this method 
	 * just adds to the end of the list.
	 * @param key The key of to associate with the value. Will be normalized (all lowercase) before storing.
	 * @param value The value to add.
	 */
	@Override
	public void add(String key, V value) {
		// Normalizing here keeps add() and get() on one key, so values added under "Accept" and
		// "ACCEPT" land in the same list.
		super.add(normalizeKey(key), value);
	}

	
	/**
	 * Sets the value to be the one and only value for the key. Since multiple values can exists for a key, semantics of set 
	 * are to clear the list of any existing values for the key and then just add the one value to the list.
	 * 
	 * @param key The key to use for this value. Will be normalized (all lowercase) before storing.
	 * @param value The value to set.
	 */
	@Override
	public void set(String key, V value) {
		super.set(normalizeKey(key), value);
	}

}
