package com.braberix.common.type;

import java.util.Iterator;

/**
 * Accesses values in an attribute value list.
 *
 * @param <V> Type of attribute values.
 */
public interface RandomAccessValuesAccessor<V> extends Iterable<V> {
	/**
	 * Gets a reference to the indexed value.
	 * @param index The index of the value to return.
	 * @return The value at the index. Will be null if the index is &lt; 0 or
	 * &gt;= size of underlying list.
	 */
	public abstract V get(int index);

	/**
	 * Test whether any values exist.
	 * @return Returns true if list contains one or more values, false otherwise.
	 */
	public abstract boolean exist();

	/**
	 * Test whether the specified value exists in the list.
	 * @param value The value to look for.
	 * @return Returns true if list contains the value, false otherwise.
	 */
	public abstract boolean contain(V value);

	/**
	 * Gets the number of values in the list.
	 * @return The number of values in the list.
	 */
	public abstract int count();

	/**
	 * Gets an iterator for the values in the list.
	 * @return An iterator for the values in the list.
	 */
	@Override
	public abstract Iterator<V> iterator();
}
