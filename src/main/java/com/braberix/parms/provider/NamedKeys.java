package com.braberix.parms.provider;

import com.braberix.context.Context;

import java.util.Map;

/**
 * Provides an unordered collection of keys where each key is named by a string.
 * Implementations of this class must be thread safe.
 * <p>
 * Every configuration object must be thread safe.
 * <p>
 * Implementations of this class are expected be thread safe.
 * 
 */
public interface NamedKeys
{

	/**
	 * Returns a collection of keys to be used with the given <code>context</code>.
	 * <p>
	 *     The context is available to support scenarios where the returned set of keys must be
	 *     determined based on the context. For example, to construct a set of keys such as,
	 *     <code>{"key1":"value1", "key2":"someParamValueInContext"}</code>.
	 * </p>
	 * @param context The context for a specific invocation.
	 * @return A collection of keys provided by this object.
	 */
	Map<String, Object> getKeys(Context context);

}
