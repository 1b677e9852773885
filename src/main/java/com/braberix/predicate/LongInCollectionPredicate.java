/*
 * Fixes membership testing to Long values; the varargs constructor hands its array to the parent,
 * which wraps it as a list.
 */
package com.braberix.predicate;

import java.util.Collection;

/**
 * <b>Description:</b> Identifies values within a collection.
 *
 */
public class LongInCollectionPredicate extends InCollectionPredicate<Long> {

    // CONSTRUCTORS

    public LongInCollectionPredicate(Collection<Long> values) {
        super(values);
    }

    public LongInCollectionPredicate(Long... values) {
        super(values);
    }

}
