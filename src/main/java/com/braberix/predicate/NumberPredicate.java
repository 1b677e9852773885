package com.braberix.predicate;

import com.braberix.match.NumberMatchOp;
import com.braberix.util.Assert;

/**
 * <b>Description:</b> Specifies a {@link java.lang.Number} {@link Predicate}.
 *
 * @param <N> The subtype of {@link Number}.
 */
public class NumberPredicate<N extends Number> implements Predicate<N> {

    private final NumberMatchOp mOperation;
    private final N mValue;

    // CONSTRUCTORS

    public NumberPredicate(String operation, N value) {
        // The string is turned into an operation before any null check in this class runs.
        this(NumberMatchOp.valueOf(operation), value);
    }

    public NumberPredicate(NumberMatchOp operation, N value) {
        // Both fields are required because apply passes them on without further null checks.
        Assert.notNull(operation, "operation");
        mOperation = operation;
        Assert.notNull(value, "value");
        mValue = value;
    }

    // ACCESSORS
    // NONE

    // METHODS

    /**
      If candidate (value) is null, it does not match.
      @param candidate Input value; must be a Comparable Number to match.
     */
    @Override
    public boolean apply(N candidate) {
        // Apply predicate only if candidate is a Comparable type (covers null case)
        if (candidate instanceof Comparable)
            return mOperation.match((Comparable)candidate, mValue);
        else
            return false;
    }

    /**
     * There is no equals or hashCode here, so two predicates with the same operation and value
     * compare by identity.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append(getClass().getSimpleName()).append("={")
                .append("op: ").append(mOperation)
                .append(", value: ").append(mValue)
                .append("}");
        return sb.toString();
    }

}
