package com.braberix.input;

import com.braberix.context.Context;

/**
 * Base class for {@link InputMatcher} implementaitons.
 * 
 * Abstract.  Sub-classes must subclass to implement {@link InputMatcher#match(com.braberix.context.Context)}.
 */
public abstract class InputMatcherBase implements InputMatcher
{
	/**
	 * Rank stays 0 until setRank is called.
	 */
	private int mRank = 0;

	protected InputMatcherBase()
	{
	}
	
	@Override
	public int getRank() {
		return mRank;	
	}

	public void setRank(int rank) {
		mRank = rank;
	}
	
	
	/**
	 * Abstract.  Sub-classes must subclass to implement.
	 */
	abstract public InputId match(Context context);
	
}
