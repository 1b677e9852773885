package com.braberix.predicate;

/**
 * <b>Description:</b> A generic {@code Predicate} for type {@code T}.
 *
 * @param <T> The type of predicate, for example, implementing classes could be Predicate<Integer> or Predicate<String>.
 *
 * <h3>Related Reading</h3>
 * See {@link com.braberix.predicate.NumberPredicate}, {@link com.braberix.predicate.LongNumberPredicate}, and so on.
 */
public interface Predicate<T> {

    /**
     * Implementations decide how null is treated. NumberPredicate returns false, and the
     * collection predicates defer to contains.
     */
    boolean apply(T value);

}
