package com.braberix.match;

import com.braberix.context.Context;

/**
 * Stateless Matcher that always matches context.
 */
public class MatchAlwaysMatcher implements Matcher {

    /** Shared instance that matches any context. */
    public static final Matcher INSTANCE = new MatchAlwaysMatcher();

    @Override
    public boolean match(Context context) {
        // Ignores the context, even null, so the shared instance can be reused anywhere.
        return true;
    }

}
