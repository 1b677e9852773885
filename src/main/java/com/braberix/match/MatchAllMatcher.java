/*
 * Combines a list of matchers with a logical AND. doMatch asks each matcher in list order and
 * stops at the first one that returns false. The inherited MatcherBase.match then applies the
 * optional negation to that result. An empty list gives false, not true. setMatchers keeps a
 * read-only view of the caller's list.
 */
package com.braberix.match;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MatchAllMatcher extends MatcherBase {

    private static final Class<?> CLASS = MatchAllMatcher.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    private List<Matcher> mMatchers = new LinkedList<>();


    public MatchAllMatcher() {
    }

    public MatchAllMatcher(List<Matcher> matchers) {
        setMatchers(matchers);
    }

    public void setMatchers(List<Matcher> matchers) {
        // A null argument is ignored and the previous list stays. The view reflects any later
        // changes the caller makes to its own list.
        if (matchers != null) {
            mMatchers = Collections.unmodifiableList(matchers);
        }
    }

    public List<Matcher> getMatchers() {
        return mMatchers;
    }

    @Override
    protected boolean doMatch(Context context) {
        final String method = CLASS_NAME + ".doMatch(Context)";
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace(method);
        }

        // Starting at false means an empty list returns false.
        boolean thisMatch = false;

        // Do we have any matchers?
        if (mMatchers != null) {
            // Check each matcher until we find one that does not match.
            for (Matcher matcher : mMatchers) {
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(method + ": " + "executing matcher=" + matcher);
                }
                // Each result overwrites the last one, so after the loop the value is true only if
                // every matcher returned true.
                thisMatch = matcher.match(context);
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(method + ": " + "matcher=" + matcher + " returned " + thisMatch);
                }
                // Stop checking if we find a matcher that does not match.
                if (thisMatch == false) {
                    // Matchers after this one are never called. For example, with results [true,
                    // false, true] the loop stops at the second matcher and returns false.
                    break;
                }
            }
        }

        return thisMatch;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        sb.append(this.getClass().getName());
        sb.append("={");
        sb.append(",matchers=[");
        if (mMatchers != null) {
            int count = 0;
            for (Matcher matcher : mMatchers) {
                // Puts a comma before every element except the first.
                if (count > 0) {
                    sb.append(",");
                }
                sb.append(matcher);
                count++;
            }
        }
        sb.append("]");
        sb.append("}");

        return sb.toString();
    }
}
