package com.braberix.common.type;

import java.util.Iterator;

/**
 * Accesses elements in a list.
 *
 * @param <E> Type of list elements.
 */
public interface ListElementsAccessor<E> extends Iterable<E> {
	/**
	 * Get the number of elements in the list.
	 * @return The number of elements in the list.
	 */
	public abstract int count();
	
	/**
	 * Getter for property <code>count</code>. This is the same as calling the getter for property
	 * <code>count</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return The number of elements in the list.
	 */
	public abstract int getCount();

	/**
	 * Query whether any elements exist in the list.
	 * @return True if elements exist, false otherwise.
	 */
	public abstract boolean exist();
	
	/**
	 * Getter for property <code>exists</code>. This is the same as calling the getter for property
	 * <code>exists</code>. This method is provided for frameworks that look for JavaBean style getters.
	 * @return True if elements exist, false otherwise.
	 */
	public abstract boolean getExist();


	/**
	 * Query whether the specified element exists in the list.
	 * @param element The element to look for.
	 * @return True if the element exists, false otherwise.
	 */
	public abstract boolean contain(E element);
	

	/**
	 * Getter for property <code>contain</code>. This is the same as calling the method <code>contain</code>.
	 * This method is provided for frameworks that look for JavaBean style getters.
	 * @param element The element to look for.
	 * @return True if the element exists, false otherwise.
	 */
	public abstract boolean getContain(E element);

	/**
	 * Get an iterator for the elements in the list.
	 * @return An iterator for the elements in the list.
	 */
	@Override
	public abstract Iterator<E> iterator();


	/**
	 * Get a reference to the element at the specified position in this list.
	 * <p>
	 * If the index is &lt; 0 or &gt;= list size, this method will return null. If you are trying to determine
	 * if an element exists, you should explicitly use the method {@link #contain(Object)} or
	 * {@link #exist()}, since a null value may exist in the list.
	 *  
	 * @param index The index of the value to return.
	 * @return The value at the index, or null if either the index is &lt; 0, or the index is &gt;= list size. 
	 */
	public abstract E get(int index);

}
