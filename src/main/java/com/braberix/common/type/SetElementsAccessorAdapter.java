package com.braberix.common.type;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Adapter for exposing a {@link Set} as an {@link SetElementsAccessor}.
 *
 * @param <E> Type of elements in the set.
 */
public class SetElementsAccessorAdapter<E> implements SetElementsAccessor<E> {

	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	/**
	 * The internal set. Exposed as an <b>immutable</b> reference.
	 */
	private final Set<E> mSet;
	
	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 * @param set Set containing elements that will be exposed via the accessor.
	 */
	public SetElementsAccessorAdapter(final Set<E> set) {
		super();
		// Wraps rather than copies, so changes to the passed set remain visible here, while users
		// of this adapter cannot modify it. A null set throws NullPointerException.
		mSet = Collections.unmodifiableSet(set);
	
	}
	
	//------------------------------------------------------------------------------------------------
	// Overrides/Implements -- SetElementsAccessor
	//------------------------------------------------------------------------------------------------
	/**
	 * Get the number of elements in the set.
	 * @return The number of elements in the set.
	 */
	@Override
	public int count() {
		return mSet.size();
	}

	
	/**
	 * Query whether any elements exist in the set.
	 * @return True if elements exist, false otherwise.
	 */
	@Override
	public boolean exist() {
		return !mSet.isEmpty();
	}

	
	/**
	 * Query whether the specified element exists in the set.
	 * @param element The element to look for.
	 * @return True if the element exists, false otherwise.
	 */
	@Override
	public boolean contain(E element) {
		return mSet.contains(element);
	}

	
	/**
	 * Get an iterator for the elements in the set.
	 * @return An iterator for the elements in the set.
	 */
	@Override
	public Iterator<E> iterator() {
		// The iterator comes from the read-only view, so its remove() throws
		// UnsupportedOperationException.
		return mSet.iterator();
	}

}
