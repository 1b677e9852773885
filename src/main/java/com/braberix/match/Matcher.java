package com.braberix.match;

import com.braberix.context.Context;

/**
 * The interface for determining if the current context matches a certain criterion.
 */
public interface Matcher {

    /**
     * Evaluate the current context and return <i>true</i> if it matches otherwise <i>false</i>.
     * @param context  The request/response context to evaluate
     * @return true if the context matches otherwise false
     */
    boolean match(Context context);

}
