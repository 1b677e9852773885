package com.braberix.sampler;

import com.braberix.context.Context;
import com.braberix.match.Matcher;
import com.braberix.match.MatcherBase;

/**
 * Executes a configured {@link Sampler} and indicates whether or not the matching operation was a
 * match or not.
 */
public class SamplerMatcher extends MatcherBase {

    private static final Class<?> CLASS = SamplerMatcher.class;
    private static final String CLASS_NAME = CLASS.getName();


    // -------------------------------------------------------------------------
    // Fields
    // -------------------------------------------------------------------------

    private Sampler mSampler = null;


    // -------------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------------

    public SamplerMatcher(final Sampler sampler) {
        super();

        final String METHOD = CLASS_NAME + ".SamplerMatcher(Sampler sampler)";
        // doMatch calls the sampler without a null check, so a null sampler is rejected here
        // instead.
        if (sampler == null) {
            throw new IllegalArgumentException(METHOD + ": " + "sampler is null");
        }
        mSampler = sampler;
    }


    // -------------------------------------------------------------------------
    // Methods
    // -------------------------------------------------------------------------

    /**
     * Applies the Sampler and returns whether or not it was selected.
     *
     * @param context to use for this operation
     * @return {@code true} if selected; {@code false} otherwise
     */
    @Override
    protected boolean doMatch(final Context context) {
        // The context is never read, so the outcome depends only on the sampler. Each match makes
        // exactly one select call, which may advance the sampler's state.
        return mSampler.select();
    }


    // -------------------------------------------------------------------------
    // main()
    // -------------------------------------------------------------------------

    public static void main(String[] args) {
        // This demo runs ten matches against a one-per-second rate limiter sampler. doMatch does
        // not read the context, so null is passed.
        final SmoothBurstyRateLimiterSampler sampler = new SmoothBurstyRateLimiterSampler(1);
        final Matcher matcher = new SamplerMatcher(sampler);
        for (int m = 0; m < 10; m++) {
            final boolean matched = matcher.match(null);
            System.out.println("matched=" + matched);
        }
    }

}
