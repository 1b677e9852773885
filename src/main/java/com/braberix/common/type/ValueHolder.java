package com.braberix.common.type;

/**
 * Holds a value.
 *
 * @param <V> Type of the value.
 */
public class ValueHolder<V> {
	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	/**
	 * The value held by this object. May be null.
	 */
	private V mValue = null;

	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Default constructor. To be used when explicitly setting the value at a later time.
	 */
	public ValueHolder() {
		super();
	}
	
	
	/**
	 * Constructor. 
	 * @param value The value held by this object. May be null, but then {@link #ValueHolder()} should be used instead.
	 */
	public ValueHolder(V value) {
		super();
		// No copy is made; the holder and the caller share the same object.
		mValue = value;
	}

	//------------------------------------------------------------------------------------------------
	// Getters/Setters
	//------------------------------------------------------------------------------------------------
	/**
	 * Gets the value held by this object.
	 * @return The value held by this object. May be null.
	 */
	public V value() {
		// Returns the held reference itself, so changes to a mutable value are seen by everyone
		// holding it.
		return mValue;
	}
	
	
	/**
	 * Sets the value held by this object.
	 * @param value The value held by this object. May be null.
	 */
	public void value(V value) {
		// Replaces any earlier value. Null is accepted and clears it.
		mValue = value;
	}
	
}
