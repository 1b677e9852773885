/*
 * Tests whether a value belongs to a fixed collection, given as a Collection or an array; apply
 * delegates to contains, and equality and hashing follow the held collection.
 */
package com.braberix.predicate;

import com.braberix.util.Assert;

import java.util.Arrays;
import java.util.Collection;

/**
 * <b>Description:</b> Identifies values within a collection.
 *
 * @param <T> The subtype of {@link Predicate}.
 */
public class InCollectionPredicate<T> implements Predicate<T> {

    private final Collection<?> mValues;

    // CONSTRUCTORS

    public InCollectionPredicate(Collection<T> values) {
        Assert.notNull(values, "values");
        mValues = values;
    }

    public InCollectionPredicate(T[] values) {
        // A null array becomes a null collection, so the notNull check rejects it.
        this(values == null ? null : Arrays.asList(values));
    }

    // ACCESSORS
    // NONE

    // METHODS

    @Override
    public boolean apply(T value) {
        return mValues.contains(value);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof InCollectionPredicate) {
            InCollectionPredicate other = (InCollectionPredicate)o;
            // Only the held collections are compared, so a List never equals a Set with the same
            // elements.
            return mValues.equals(other.mValues);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return mValues.hashCode();
    }

}
