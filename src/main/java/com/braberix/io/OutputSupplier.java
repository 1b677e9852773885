package com.braberix.io;

/**
 * Interface for anything that supplies output, such as an output stream.
 */
public interface OutputSupplier {

    /**
     * Get the output sink of the given type.
     */
    <O> O getOutput(Class<O> o);

}
