package com.braberix.common.type;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A read-only view of a {@link MultiValueMap}: it shows the changes made to the wrapped map, and
 * every change made through it throws {@link UnsupportedOperationException}.
 *
 * @param <K> Type of keys in the map.
 * @param <V> Type of values in the map.
 */
public class UnmodifiableMultiValueMap<K, V> extends AbstractMap<K, List<V>> implements MultiValueMap<K, V> {

	private final MultiValueMap<K, V> mMap;
	private final Map<K, List<V>> mView;

	public UnmodifiableMultiValueMap(final MultiValueMap<K, V> map) {
		mMap = map;
		mView = Collections.unmodifiableMap(map);
	}

	@Override
	public Set<Entry<K, List<V>>> entrySet() {
		return mView.entrySet();
	}

	@Override
	public int size() {
		return mMap.size();
	}

	@Override
	public boolean containsKey(final Object key) {
		return mMap.containsKey(key);
	}

	@Override
	public List<V> get(final Object key) {
		List<V> values = mMap.get(key);
		return (values == null) ? null : Collections.unmodifiableList(values);
	}

	@Override
	public V first(final K key) {
		return mMap.first(key);
	}

	@Override
	public void add(final K key, final V value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void set(final K key, final V value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Map<K, V> toSingleValueMap() {
		return Collections.unmodifiableMap(mMap.toSingleValueMap());
	}
}
