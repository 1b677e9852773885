package com.braberix.parms.provider;

import com.braberix.context.Context;

/**
 * Base class for {@link OrderedKeys} implementations.
 * <i>Subclasses must be thread safe</i>.
 * 
 *
 */
public abstract class OrderedKeysBase implements OrderedKeys
{

	//
	// Abstract methods implemented
	//
	
	@Override
	abstract public Iterable<Object> getKeys(Context context);
}
