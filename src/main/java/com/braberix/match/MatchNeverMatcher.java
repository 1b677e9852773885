package com.braberix.match;

import com.braberix.context.Context;

/**
 * Stateless Matcher that never matches context.
 */
public class MatchNeverMatcher implements Matcher {

    /** Shared instance that never matches any context. */
    public static final MatchNeverMatcher INSTANCE = new MatchNeverMatcher();

    @Override
    public boolean match(Context context) {
        // Ignores the context, even null, so the shared instance can be reused anywhere.
        return false;
    }

}
