package com.braberix.predicate;

import com.braberix.match.NumberMatchOp;

/**
 * <b>Description:</b> Specifies a {@code Long} {@link Predicate} subtype.
 *
 */
public class LongNumberPredicate extends NumberPredicate<Long> {

    // CONSTRUCTORS

    public LongNumberPredicate(String operation, Long value) {
        // The operation name goes through NumberMatchOp.valueOf in NumberPredicate, and a null
        // value is rejected there.
        super(operation, value);
    }

    public LongNumberPredicate(NumberMatchOp operation, Long value) {
        super(operation, value);
    }

}
