package com.braberix.predicate;

import java.util.Collection;

/**
 * <b>Description:</b> Identifies values not within a collection.
 *
 */
public class LongNotInCollectionPredicate extends NotInCollectionPredicate<Long> {

    // CONSTRUCTORS

    public LongNotInCollectionPredicate(Collection<Long> values) {
        super(values);
    }

    /**
     * A null array reaches the InCollectionPredicate assertion and is rejected there.
     */
    public LongNotInCollectionPredicate(Long[] values) {
        super(values);
    }

}
