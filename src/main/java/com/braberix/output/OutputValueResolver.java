package com.braberix.output;

/**
 * Interface to be implemented for each type of output value resolver.
 */
public interface OutputValueResolver<T>
{
    /**
     * Resolve a value.
     *
     * @param outputContext
     * @param valueToBeResolved
     *
     * @return
     *     Number of values remaining to be resolved.
     *     i.e., <b>0</b> means all missing values have now been resolved.
     */
    public int resolve(OutputContext outputContext, T valueToBeResolved);
}
