package com.braberix.predicate;

import java.util.Collection;

/**
 * <b>Description:</b> Identifies values not within a collection.
 *
 * @param <T> The subtype of {@link Predicate}.
 */
public class NotInCollectionPredicate<T> extends InCollectionPredicate<T> {

    // CONSTRUCTORS

    public NotInCollectionPredicate(Collection<T> values) {
        super(values);
    }

    /**
     * The array is wrapped, not copied, so later writes to it change which values match.
     */
    public NotInCollectionPredicate(T[] values) {
        super(values);
    }

    // ACCESSORS
    // NONE

    // METHODS

    /**
      Returns the logical NOT of the InCollectionPredicate result. For example, given
      an InCollectionPredicate.apply() returns true, NotInCollectionPredicate.apply()
      returns false. A value not within a collection of values will return true. null
      values are allowed and will return whatever inCollection.apply(null) returns,
      then it's logical NOT.
     */
    @Override
    public boolean apply(T value) {
        // With an empty collection, every value, including null, matches.
        return !super.apply(value);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof NotInCollectionPredicate) {
            NotInCollectionPredicate other = (NotInCollectionPredicate)o;
            // Only another NotInCollectionPredicate qualifies. The inherited hashCode stays
            // consistent because both methods depend on the collection alone.
            return super.equals(other);
        } else {
            return false;
        }
    }

}
