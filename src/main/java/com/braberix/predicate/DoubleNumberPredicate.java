package com.braberix.predicate;

import com.braberix.match.NumberMatchOp;

/**
 * <b>Description:</b> Specifies a {@code Double} {@link Predicate} subtype.
 *
 */
public class DoubleNumberPredicate extends NumberPredicate<Double> {

    // CONSTRUCTORS

    public DoubleNumberPredicate(String operation, Double value) {
        // The operation name goes through NumberMatchOp.valueOf in NumberPredicate, and a null
        // value is rejected there.
        super(operation, value);
    }

    public DoubleNumberPredicate(NumberMatchOp operation, Double value) {
        super(operation, value);
    }

}
