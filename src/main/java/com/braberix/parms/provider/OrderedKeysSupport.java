package com.braberix.parms.provider;

import com.braberix.context.Context;

import java.util.ArrayList;

/**
 * An implementation of {@link OrderedKeys} that maintains a simple
 * collection of keys provided by the {@link #getKeys(Context)} method.
 * 
 *
 */
public class OrderedKeysSupport extends OrderedKeysBase
{

	private Iterable<Object> mKeys = null;

	public OrderedKeysSupport()
	{
		mKeys = new ArrayList<Object>(0);
	}

	public OrderedKeysSupport(Iterable<Object> keys)
	{
		// Unlike setKeys, this constructor stores null if it is given null.
		mKeys = keys;
	}

	@Override
	public Iterable<Object> getKeys(Context context)
	{
		return mKeys;
	}

	public void setKeys(Iterable<Object> keys)
	{
		// A null argument is ignored, and the current keys are kept.
		if (keys != null)
		{
			mKeys = keys;
		}
	}

}
