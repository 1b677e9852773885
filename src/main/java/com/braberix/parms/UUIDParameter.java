package com.braberix.parms;

import com.braberix.context.Context;

import java.util.UUID;

/**
 * A {@link Parameter} that provides universally unique identifier (UUID)
 * as a {@link #getValue value}.
 * 
 * @see UUID
 */
public class UUIDParameter extends ParameterBase
{
	//
	// Abstract methods implemented
	//
	
	/**
	 * The implementation makes a call to {@link UUID#randomUUID()}.  
	 */
	@Override
	protected String doGetValue(Context context) 
	{
		// Generate UUID 
		return UUID.randomUUID().toString();
	}
}
