package com.braberix.common.type;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Accesses a value list.
 *
 * @param <V> Type of values in the list.
 */
public class RandomAccessValuesAccessorAdapter<V> implements RandomAccessValuesAccessor<V> {

	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	private final List<V> mValues;

	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Primary constructor.
	 * @param values The values for this list. Null is accepted.
	 */
	@SuppressWarnings("unchecked")
	public RandomAccessValuesAccessorAdapter(final V[] values) {
		// Arrays.asList is a fixed-size view of the array, but the list constructor copies it, so
		// later writes to the array do not show through.
		this(values == null ? null : Arrays.asList(values));
	}
	
	/**
	 * Primary constructor.
	 * @param values List of values being accessed. Null is accepted.
	 */
	public RandomAccessValuesAccessorAdapter(final List<V> values) {
		super();
		if (values == null) {
			// Null becomes the immutable empty list, so no other method needs a null check.
			mValues = Collections.emptyList();
		} else {
			// This is a copy of the list, not of the elements, so later adds or removes on the
			// caller's list do not affect this accessor.
			mValues = new ArrayList<V>(values.size());
			mValues.addAll(values);
		}
	}

	//------------------------------------------------------------------------------------------------
	// Overrides/Implements -- RandomAccessValuesAccessor
	//------------------------------------------------------------------------------------------------
	/**
	 * Gets a reference to the indexed value.
	 * @param index The index of the value to return.
	 * @return The value at the index. Will be null if the index is &lt; 0 or
	 * &gt;= size of underlying list.
	 */
	@Override
	public V get(final int index) {
		V value = null;
		
		// Out-of-range indexes give null rather than IndexOutOfBoundsException. A stored null also
		// gives null, so use contain() or count() to tell them apart.
		if (index >= 0  &&  index < mValues.size()) {
			value = mValues.get(index);
		}
		
		return value;
	}


	/**
	 * Test whether any values exist.
	 * @return Returns true if list contains one or more values, false otherwise.
	 */
	@Override
	public boolean exist() {
		return !mValues.isEmpty();
	}

	
	/**
	 * Test whether the specified value exists in the list.
	 * @param value The value to look for.
	 * @return Returns true if list contains the value, false otherwise.
	 */
	@Override
	public boolean contain(final V value) {
		return mValues.contains(value);
	}

	
	/**
	 * Gets the number of values in the list.
	 * @return The number of values in the list.
	 */
	@Override
	public int count() {
		return mValues.size();
	}


	/**
	 * Gets an iterator for the values in the list.
	 * @return An iterator for the values in the list.
	 */
	@Override
	public Iterator<V> iterator() {
		return mValues.iterator();
	}


	//------------------------------------------------------------------------------------------------
	// Overrides -- @see Object
	//------------------------------------------------------------------------------------------------
	/**
	 * Value-based hash code for this object. Note: this can be costly. If that becomes a factor in your app, then
	 * implement hash code caching.
	 */
	@Override
	public int hashCode() {
		return mValues.hashCode();
	}


	/**
	 * Tests for value-based equality between the list of values in this object and the other object.
	 * @param other Object to compare against, or null (which returns false).
	 * @return True means the other object equals the underlying list of values, false otherwise.
	 */
	@Override
	public boolean equals(Object other) {
		// Compares the inner list with other, so the result is true for a List or an adapter holding
		// the same elements in the same order.
		if (other instanceof RandomAccessValuesAccessorAdapter) {
			other = ((RandomAccessValuesAccessorAdapter<?>) other).mValues;
		}
		return mValues.equals(other);
	}

	
	/**
	 * String representation of the object.
	 * @return String representation of the underlying list of values.
	 */
	@Override
	public String toString() {
		return mValues.toString();
	}

}
