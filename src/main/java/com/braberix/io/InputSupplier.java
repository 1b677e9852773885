package com.braberix.io;

/**
 * Interface for anything that supplies input, such as an input stream or
 * a character source.
 */
public interface InputSupplier<I> {

    /**
     * Get the configured input source.
     *
     * @return the input or null
     */
    I getInput();

}
