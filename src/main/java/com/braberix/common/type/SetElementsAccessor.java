package com.braberix.common.type;

import java.util.Iterator;

/**
 * Accesses elements in a set. 
 *
 * @param <E> Type of set elements.
 */
public interface SetElementsAccessor<E> extends Iterable<E> {
	/**
	 * Get the number of elements in the set.
	 * @return The number of elements in the set.
	 */
	public abstract int count();
	
	/**
	 * Query whether any elements exist in the set.
	 * @return True if elements exist, false otherwise.
	 */
	public abstract boolean exist();

	/**
	 * Query whether the specified element exists in the set.
	 * @param element The element to look for.
	 * @return True if the element exists, false otherwise.
	 */
	public abstract boolean contain(E element);
	
	/**
	 * Get an iterator for the elements in the set.
	 * @return An iterator for the elements in the set.
	 */
	@Override
	public abstract Iterator<E> iterator();
}
