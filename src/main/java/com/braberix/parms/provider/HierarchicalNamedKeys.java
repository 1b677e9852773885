package com.braberix.parms.provider;

import com.braberix.context.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link NamedKeys} implementation that populates keys hierarchically. Keys are populated as
 * follows:
 * 
 * <li>first, keys are populated from a set of {@link #getDefaultKeys() default keys}
 *     using a hash map.</li>
 * <li>next, subclass implementing this class can optionally populate additional keys using
 *     additional state available to the class such as {@link Parameter parameters}. Keys
 *     populated in this step overwrite any keys populated in the earlier step.
 *     <br/></li>
 *     
 *     
 * <i>This class is not thread safe.</i>
 *
 */
public abstract class HierarchicalNamedKeys extends NamedKeysBase
{

	//
	// Fields
	//

	private Map<String, Object> mDefaultKeys = null;

	//
	// Constructors
	//

	protected HierarchicalNamedKeys()
	{
	}

	//
	// Getters / setters
	//

	/**
	 * Returns the default set of keys. These keys are returned by {@link #getKeys(Context)}
	 * even when no other keys are available.
	 * <p>
	 *   You can override any default key returned by this method by populating additional keys
	 *   in the {@link #doPopulateKeys(Context, Map)} method.
	 * </p>
	 * @return The default set of keys.
	 */
	public Map<String, Object> getDefaultKeys()
	{
		// The returned map is the stored instance; getKeys copies it, but changes made through
		// this getter alter the defaults for every later call.
		return mDefaultKeys;
	}

	public void setDefaultKeys(Map<String, Object> defaultKeys)
	{
		mDefaultKeys = defaultKeys;
	}

	//
	// Protected methods
	//

	/**
	 * Populates the callers <code>keys</code> collection with additional keys.
	 * <p>
	 *     <b>NOTE: </b>A key populated here that has the same name as one of the 
	 *     {@linkplain #getDefaultKeys default keys} overwrites the corresponding
	 *     default key.
	 * </p> 
	 */
	abstract protected void doPopulateKeys(Context context, Map<String, Object> keys);

	//
	// Abstract methods implemented
	//

	@Override
	public final Map<String, Object> getKeys(Context context)
	{
		Map<String, Object> keys = null;
		
		// Populate the key map with default values
		Map<String, Object> defaultVals = getDefaultKeys();
		// A fresh HashMap is built on every call, so the subclass can write into it without
		// changing the default map. The copy is shallow: the values themselves are shared.
		if (defaultVals != null)
		{
			// We don't want callers changing the original map instance 
			keys = new HashMap<String, Object>(defaultVals);
		}
		else
		{
			// With no defaults configured, the subclass starts from an empty map.
			keys = new HashMap<String, Object>();
		}
		
		// Give the subclass a chance to populate ('overwrite') keys collection with additional
		// dynamically generated keys
		doPopulateKeys(context, keys);
		
		// Defaults are loaded first and subclass keys second, so a subclass key replaces a default
		// of the same name. For example, defaults {a:1, b:2} plus a subclass b:3 gives {a:1, b:3}.
		return keys;
	}
}
