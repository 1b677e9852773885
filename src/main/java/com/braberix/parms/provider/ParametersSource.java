package com.braberix.parms.provider;

import com.braberix.context.Context;
import com.braberix.context.Parameters;

/**
 * Retrieves a {@link Parameters} instance. Implementations of this interface are required 
 * to be thread safe.
 * <p>
 *     <b>Note: </b>
 *     <i>If you need to close a parameter provider then be sure your implementation also
 *     implements the {@link Closeable} interface. If you do not need provider resources to
 *     be cleaned up then just ignore this note.<i>
 * </p>
 * 
 *
 */
public interface ParametersSource
{

	/**
	 * Retrieves a set of {@link Parameters} to be used with the given {@link Context}.
	 * <p>
	 *     The returned parameters may not necessarily use the specified context. That is,
	 *     a parameters provider is not necessarily <i>context dependent</i> to return values.
	 * </p>
	 * <p>
	 * The <i>context</i> specified here is available to support scenarios where provided
	 * parameters must be determined based on the specified context. For example, values
	 * may be passed from incoming request whose value is available to this object via
	 * the context object. In such a case, the returned Parameters data structure should
	 * be built on the fly based on values in the provided context.
	 * </p>
	 * @param context the current context; may be null
	 * 
	 * @return The parameters provided by this object.
	 */
	Parameters retrieve(Context context);
	
}
