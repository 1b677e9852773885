package com.braberix.common.type;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A {@link MultiValueMap} that keeps its keys in insertion order. The single-key methods go
 * through {@link #get(Object)} and {@link #put(Object, List)}, so a subclass that overrides those
 * (for example to normalize keys) is honoured.
 *
 * @param <K> Type of keys in the map.
 * @param <V> Type of values in the map.
 */
public class LinkedMultiValueMap<K, V> extends LinkedHashMap<K, List<V>> implements MultiValueMap<K, V> {

	private static final long serialVersionUID = 1L;

	public LinkedMultiValueMap() {
		super();
	}

	public LinkedMultiValueMap(final int initialCapacity) {
		super(initialCapacity);
	}

	public LinkedMultiValueMap(final int initialCapacity, final float loadFactor) {
		super(initialCapacity, loadFactor);
	}

	/**
	 * @return the first value for the key, or null for a missing key or an empty list.
	 */
	@Override
	public V first(final K key) {
		return firstOf(get(key));
	}

	@Override
	public void add(final K key, final V value) {
		List<V> values = get(key);
		if (values == null) {
			values = new ArrayList<V>(1);
			put(key, values);
		}
		values.add(value);
	}

	/**
	 * Replaces all values for the key by the one value.
	 */
	@Override
	public void set(final K key, final V value) {
		List<V> values = new ArrayList<V>(1);
		values.add(value);
		put(key, values);
	}

	@Override
	public Map<K, V> toSingleValueMap() {
		Map<K, V> map = new LinkedHashMap<K, V>(size());
		for (Entry<K, List<V>> entry : entrySet()) {
			map.put(entry.getKey(), firstOf(entry.getValue()));
		}
		return map;
	}

	private static <V> V firstOf(final List<V> values) {
		return (values == null || values.isEmpty()) ? null : values.get(0);
	}
}
