package com.braberix.match;

import com.braberix.context.Context;

/**
 * Base Matcher that supports context matching and negation of the match result.
 */
public abstract class MatcherBase implements Matcher {

    /**
     * False by default, so results pass through unchanged.
     */
    private boolean mNegate = false;

    protected MatcherBase() {
    }

    public boolean getNegate() {
        return mNegate;
    }

    public void setNegate(boolean negate) {
        this.mNegate = negate;
    }

    /**
     * Final so negation is always applied around doMatch; subclasses supply only the raw result.
     * With negate set, a false from doMatch becomes true.
     */
    @Override
    public final boolean match(Context context) {
        // Do the matcher-specific matching.
        boolean thisMatch = doMatch(context);

        // Return the negation of the result?
        boolean result;
        if (getNegate()) {
            result = !thisMatch;
        } else {
            result = thisMatch;
        }
        return result;
    }

    /**
     * Subclasses implement this method to determine if the specified context matches their type of matching.
     * @param context  The current request/response context.
     * @return <i>true</i> if there is a match, otherwise <i>false</i>
     */
    protected abstract boolean doMatch(Context context);
}
