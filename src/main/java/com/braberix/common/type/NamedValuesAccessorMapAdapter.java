package com.braberix.common.type;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for exposing a {@link MultiValueMap} as a {@link NamedValuesAccessor}.
 *
 * @param <V> Type of values in the map.
 */
public class NamedValuesAccessorMapAdapter<V> implements NamedValuesAccessor<V> {

	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	/**
	 * The internal map. Null is replaced by an empty map.
	 */
	private final MultiValueMap<String, V> mMap;
	

	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 * @param map The map backing the property set. A non-null map is wrapped as <b>immutable</b>. Null is replaced 
	 * by an empty map.
	 */
	public NamedValuesAccessorMapAdapter(final MultiValueMap<String, V> map) {
		super();
		if (map == null) {
			// replace with empty map
			mMap = new LinkedMultiValueMap<String, V>();
		} else if (map instanceof UnmodifiableMultiValueMap) {
			// Already of the unmodifiable type, so it is used as is rather than wrapped a second
			// time.
			mMap = map;
		} else {
			// Enforce immutability
			mMap = new UnmodifiableMultiValueMap<String, V>(map);
		}
	}
	
	
	//------------------------------------------------------------------------------------------------
	// Overrides/Implements -- NamedValuesAccessor
	//------------------------------------------------------------------------------------------------
	/**
	 * Gets the accessor for values associated with the name.
	 * @param name The name to look up values for.
	 * @return The accessor containing values for the name. If no values exist, then the accessor will be empty.
	 */	
	@Override
	public RandomAccessValuesAccessor<V> get(final String name) {
		List<V> list = null;

		// For an unknown name or an empty list, list stays null, and the adapter below turns that
		// into an empty accessor.
		final int size = count(name);
		if (size > 0) {
			list = new ArrayList<V>(size);
			
			// List length is limited to an int, so loop accordingly (see count(name))
			for (int ix = 0; ix < size; ix++) {
				
				// ix is always within 0..size-1 here, so a null value can only be a stored null.
				V curValue = get(name, ix);
				list.add(curValue);
			}
		}
		
		return new RandomAccessValuesAccessorAdapter<V>(list);
	}
	
	
	/**
	 * Gets the indexed value for the name.
	 * @param name The name to look up a value for.
	 * @param index The index of the value.
	 * @return The indexed value for the name, or null if (a) name not found, or (b) invalid index 
	 * (index &lt; 0 or index &gt;= values.size()). Must check {@link #contain(String)} to determine 
	 * if the name exists.
	 */
	@Override
	public V get(final String name, final int index) {
		V value = null;
		
		// Negative indexes are rejected before the map is touched. An index >= size also gives
		// null, the same as a stored null value.
		if (index >= 0) {
			List<V> list = mMap.get(name);
			
			if (list != null) {
				int size = list.size();
				if (size > 0  &&  index < size) {
					value = list.get(index);
				}
			}
		}
		return value;
	}


	/**
	 * Gets the first value for the name.
	 * @param name The name to look up a value for.
	 * @return The first value for the name, or null if name is not found. Must check {@link #contain(String)} to
	 * determine if the name exists. 
	 */
	@Override
	public V first(final String name) {
		return mMap.first(name);
	}

	/**
	 * Query if any names exist. 
	 * @return True if names exist, false otherwise. 
	 */
	@Override
	public boolean exist() {
		// Checks names, not values, so a name mapped to an empty list still makes this true.
		return !mMap.isEmpty();
	}
	
	/**
	 * Getter for property <code>exists</code>. This is the same as calling the getter for property
	 * <code>exists</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return True if names exist, false otherwise.
	 */		
	@Override
	public final boolean getExist() {
		return exist();
	}
	

	/**
	 * Query if the name exists.
	 * @param name The name to look for.
	 * @return True if name exists, false otherwise.
	 */
	@Override
	public boolean contain(final String name) {
		return mMap.containsKey(name);
	}

	
	/**
	 * Query if the indexed value for the name exists.
	 * @param name The name to look up a value for.
	 * @param index The index of the value to look for.
	 * @return True if a value exists at the index for the name, false otherwise.
	 */
	@Override
	public boolean contain(final String name, final int index) {
		// Same bounds rules as get(name, index), but this reports presence. A stored null at a
		// valid index gives true here, while get returns null.
		if (index < 0) {
			return false;
		}
		
		List<V> list = mMap.get(name);
		
		if (list == null) {
			return false;
		}
		
		int size = list.size();
		if (size <= 0  ||  index >= size) {
			return false;
		}
		
		return true;
	}
	
	
	/**
	 * Gets the total number of name-value pairs.
	 * @return The number of name-value pairs.
	 */
	@Override
	public int count() {
		// Counts distinct names, not values. For example, one name with three values counts as 1.
		return mMap.size();
	}
	
	/**
	 * Getter for property <code>count</code>. This is the same as calling the getter for property
	 * <code>count</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return The number of name-value pairs.
	 */		
	@Override
	public final int getCount() {
		return count();
	}

	/**
	 * Gets the number of values for the name.
	 * @param name The name to look up the count for.
	 * @return The number of values for the name, or 0 if the name isn't found.
	 */
	@Override
	public int count(final String name) {
		List<V> list = mMap.get(name);
		
		// An unknown name and a name with an empty list both give 0.
		return (list == null ? 0 : list.size());
	}


	/**
	 * Get the name entries.
	 * @return Name entries as an accessor.
	 */
	@Override
	public SetElementsAccessor<String> names() {
		// The key set is a view of the map, not a copy, and the adapter exposes it read-only.
		SetElementsAccessorAdapter<String> ret = new SetElementsAccessorAdapter<String>(mMap.keySet());
		return ret;
	}
	

	/**
	 * Get the name entries.
	 * @return Name entries as an accessor.
	 */
	@Override
	public final SetElementsAccessor<String> getNames() {
		return names();
	}


	//------------------------------------------------------------------------------------------------
	// Overrides -- @see Object
	//------------------------------------------------------------------------------------------------
	/**
	 * @return True if the other object is an adapter with an equal backing map, or equals the map that backs
	 * this accessor.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof NamedValuesAccessorMapAdapter) {
			return mMap.equals(((NamedValuesAccessorMapAdapter<?>) other).mMap);
		}
		return mMap.equals(other);
	}

	
	/**
	 * @return Hash code for all key/values in the accessor.
	 */
	@Override
	public int hashCode() {
		return mMap.hashCode();
	}
	
	
	/**
	 * @return String representation of the map that backs this accessor.
	 */
	@Override
	public String toString() {
		return mMap.toString();
	}
	
}
