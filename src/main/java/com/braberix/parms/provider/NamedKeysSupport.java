package com.braberix.parms.provider;

import com.braberix.context.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * An implementation of {@link NamedKeys} that maintains a static collection of
 * name-value pairs that are accessible via the {@link #getKeys(Context)} method.
 * 
 *
 */
public class NamedKeysSupport extends NamedKeysBase
{

	private Map<String, Object> mKeys = null;

	public NamedKeysSupport()
	{
		mKeys = new HashMap<String, Object>();
	}

	public NamedKeysSupport(Map<String, Object> map)
	{
		// The caller's map instance is kept, not copied, so later changes to it show up in
		// getKeys.
		mKeys = map;
	}

	/**
	 * Returns the callers' set of keys.
	 * 
	 * @param context The caller's context.
	 *            
	 * @return The callers' set of keys.
	 */
	@Override
	public Map<String, Object> getKeys(Context context)
	{
		// The same instance is returned on every call, whatever the context.
		return mKeys;
	}

	public void setKeys(Map<String, Object> keys)
	{
		mKeys = keys;
	}

}
