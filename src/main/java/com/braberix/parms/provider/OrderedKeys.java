package com.braberix.parms.provider;

import com.braberix.context.Context;

/**
 * Provides an ordered collection of keys.
 * <p>
 *     Every configuration object must be thread safe.
 * </p>
 * <p>
 *     Implementations of this class are expected be thread safe.
 * </p>
 *
 */
public interface OrderedKeys 
{
	/**
	 * Returns a collection of keys to be used with the provided <code>context</code>.
	 * <p>
	 *     The context is available to support scenarios where the returned set of keys
	 *     must be determined based on the context. For example, to construct a set of
	 *     keys such as, {"key1", "key2-to-be-determined-based-on-context"}.
	 * </p>
	 * @param context The context for a specific invocation.
	 * @return A collection of keys provided by this object.
	 */
	Iterable<Object> getKeys(Context context);

}
