package com.braberix.output;

import com.braberix.io.OutputSupplier;

/**
 * Creator of instances of OutputValue.
 */
public interface OutputValueCreator {

    /**
     * Create an OutputValue.
     */
    public OutputValue createValue();

    /**
     * Create an OutputValue using the given charset.
     */
    public OutputValue createValue(String charsetName);

    /**
     * Create an OutputValue using the given OutputSupplier.
     */
    public OutputValue createValue(OutputSupplier outputSupplier);

    /**
     * Create an OutputValue using the given OutputSupplier and the given charset.
     */
    public OutputValue createValue(OutputSupplier outputSupplier, String charsetName);
}
