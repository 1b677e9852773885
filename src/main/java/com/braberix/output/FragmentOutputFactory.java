package com.braberix.output;

/**
 * Creates {@code FragmentOutput} instances.
 */
public interface FragmentOutputFactory {

    /**
     * Gets an instance of {@code FragmentOutput} defined by this factory.
     *
     * @param context   - context to be used by an implementation for
     *                    writing the output into (e.g. a {@code RandomAccessSource}).
     * @return  an instance of {@code FragmentOutput} defined by this factory.
     */
    FragmentOutput getInstance( OutputContext context );

}
