package com.braberix.output;

/**
 * Interface to be implemented for each type of Placeholder output value resolver.
 */
public interface PlaceholderResolver<P extends Placeholder>
    extends OutputValueResolver<P>
{
    /**
     * Resolve a value.
     *
     * @param outputContext
     * @param placeholderToBeResolved
     *
     * @return
     *     Number of placeholder values remaining to be resolved.
     *     i.e., <b>0</b> means all missing values have now been resolved.
     */
    public int resolve(OutputContext outputContext, P placeholderToBeResolved);
}
