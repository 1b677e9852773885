package com.braberix.sampler;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.LongCounter;
import com.braberix.predicate.Predicate;
import com.braberix.util.Assert;

/**
 * Returns true if a configured {@code counter} value meets a given criteria.
 * <br><br>
 * This class is thread-safe.
 *
 * @see LongCounter
 */
public class SequenceSampler implements Sampler {

    private static final Class<?> CLASS = SequenceSampler.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    /** Source of sequence values. */
    private final LongCounter mCounter;

    /** Criteria for accepting or rejecting a sequence value. */
    private final Predicate<Long> mPredicate;


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    /**
     * Construct a SequenceSampler for the given {@code counter} and {@code predicate}.
     *
     * @param counter
     *    source of sequence values
     * @param predicate
     *    criteria for selection
     * @throws IllegalArgumentException if {@code counter} is {@code null}
     * @throws IllegalArgumentException if {@code predicate} is {@code null}
     */
    public SequenceSampler(final LongCounter counter, final Predicate<Long> predicate) {
        // Each argument is checked before it is stored.
        Assert.notNull(counter, "counter");
        mCounter = counter;

        Assert.notNull(predicate, "predicate");
        mPredicate = predicate;
    }


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Return {@code true} if the next value in {@code counter} meets the given {@code predicate},
     * {@code false} if not.
     *
     * @return {@code true} if selected; {@code false} otherwise
     */
    @Override
    public boolean select() {
        final String METHOD = CLASS_NAME + ".select()";

        // The value is read once, so the value tested and the value logged are the same.
        final long nextCounterValue = mCounter.value();
        // The long is boxed to Long for the predicate.
        final boolean selected = mPredicate.apply(nextCounterValue);

        // The guard avoids building the message, including the predicate's toString, when debug
        // logging is off.
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(METHOD + ": "
                + "counter=" + nextCounterValue
                + "; selected=" + selected + " by criteria=" + mPredicate.toString());
        }

        return selected;
    }

}
