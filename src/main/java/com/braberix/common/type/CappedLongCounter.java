package com.braberix.common.type;

/**
 * Simple long counter that stops counter when it reaches Long.MAX_VALUE.
 *
 */
public class CappedLongCounter implements LongCounter {
	//------------------------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------------------------
	/**
	 * Holds the current value for this counter.
	 */
	private long mCounter = 0;

	//------------------------------------------------------------------------------------------------
	// Mutexes
	//------------------------------------------------------------------------------------------------
	/**
	 * Mutex for value field updates. 
	 */
	private final Object mMutex = new Object();

	//------------------------------------------------------------------------------------------------
	// Constructors/Init
	//------------------------------------------------------------------------------------------------
	/**
	 * Constructor.
	 */
	public CappedLongCounter() {
		this(0);
	}

	/**
	 * Constructor to allow an initial value other than 0 to be set.
	 * @param value Initial counter value. Default is 0.
	 */
	private CappedLongCounter(long value) {
		super();
		// This constructor is only reached through the no-arg constructor, so every counter starts
		// at 0.
		mCounter = value;
	}


	//------------------------------------------------------------------------------------------------
	// Interface Methods -- LongCounter
	//------------------------------------------------------------------------------------------------
	/**
	 * Increment the counter. Note: counter will not be incremented if it has reached Long.MAX_VALUE.
	 */
	@Override
	public void increment() {
		synchronized (mMutex) {
			// Saturates at Long.MAX_VALUE instead of wrapping to Long.MIN_VALUE, so overflow never
			// turns the count negative.
			if (mCounter != Long.MAX_VALUE) {
				mCounter++;
			}
		}
	}

	/**
	 * Decrement the counter. Note: counter will not be decremented if it has reached 0.
	 */
	@Override
	public void decrement() {
		synchronized (mMutex) {
			// The floor is 0. Decrements below zero are dropped, so more decrements than
			// increments can never give a negative count.
			if (mCounter > 0) {
				mCounter--;
			}
		}
	}

	/**
	 * Get the current counter value.
	 * @return The current counter value.
	 */
	@Override
	public long value() {
		synchronized (mMutex) {
			return mCounter;
		}
	}

}
