package com.braberix.parms.provider;

import com.braberix.context.Context;

import java.util.Map;

/**
 * Base class for {@link NamedKeys} implementations.
 * <i>Subclasses must be thread safe</i>.
 * 
 *
 */
public abstract class NamedKeysBase implements NamedKeys
{

	//
	// Abstract methods implemented
	//

	@Override
	abstract public Map<String, Object> getKeys(Context context);
}
