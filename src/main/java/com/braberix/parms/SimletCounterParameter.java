package com.braberix.parms;

import com.braberix.context.Context;
import com.braberix.context.SimAttribute;

/**
 * A {@link Parameter} that represents a simlet counter whose value is the
 * number of times the simlet was invoked.
 * <p>
 *   <b>Example usage of <code>SimletCounterParameter</code>:</b><br/>
 *   <pre>
 *   &lt;http-responder&gt;
 *     &lt;headers&gt;
 *       &lt;header name="X-Counter"&gt;${SIMLET_COUNTER}&lt;/header&gt;
 *     &lt;/headers&gt;
 *   &lt;/http-responder&gt;
 *   </pre>
 *   <p>
 *     In the above example, the value of response header "X-Counter" is set
 *     to a simlet counter value.
 *   </p>
 * </p>
 * <p>
 * 	 <b><i>Context</i> values used by SimletCounterParameter:</b>
 *   <table class='view'>
 *     <tr><th>Key</th><th>Type</th><th>Req</th><th>Description</th></tr>
 *     <tr><td>{@link SimAttribute#SIMLET_COUNTER}</td><td>Long</td><td>Yes</td>
 *         <td>Number of times the current simlet has been invoked.</td></tr>
 *   </table>
 * </p>
 */
public class SimletCounterParameter extends ParameterBase
{
	//
	// Fields
	//

	private static final Long ZERO = new Long(0);
	
	//
	// Getters / setters
	//
	
	/**
	 * The value of a <code>SimletCounterParameter</code> is expected to be
	 * dynamic, so this method returns <code>false</code>.
	 * @see Parameter#getIsSnapshot()
	 */
	@Override
	public final boolean getIsSnapshot()
	{
		// Final and always false, so subclasses cannot make the counter be read once and reused.
		return false;
	}

	//
	// Abstract methods implemented
	//
	
	/**
	 * The implementation calls {@link Context#get(Object, Class)} to look up
	 * the counter value.  If the counter value cannot be found or is negative
	 * then zero is returned. 
	 */
	@Override
	protected Object doGetValue(Context context) 
	{
		// Read on every call, since the counter changes with each invocation of the simlet.
		Long countObj = context.get(SimAttribute.SIMLET_COUNTER, Long.class);
		
		// Extra sanity
		Long valToReturn;
		// A missing or negative counter is reported as zero, so the value is never null or below
		// zero. For example, -1 gives 0 and 5 gives 5.
		if (countObj != null && countObj >= 0)
		{
			valToReturn = countObj;
		}
		else
		{
			// The same shared ZERO instance is returned each time.
			valToReturn = ZERO;
		}
		
		return valToReturn;
	}
}
