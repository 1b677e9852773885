package com.braberix.output.bin;

import com.braberix.io.OutputSupplier;
import com.braberix.output.OutputValue;
import com.braberix.output.OutputValueCreator;

/**
 * A binary implementation of the {@link OutputValueCreator} interface.
 */
public class BinaryOutputValueCreator implements OutputValueCreator {

    /**
     * Holds no state; each createValue call returns a new, independent value.
     */
    public BinaryOutputValueCreator() {
    }

    // -------------------------------------------- Interface OutputValueCreator

    /**
     * Creates and returns a new instance of type 
     * {@link InMemoryBinaryOutputValue}.
     * 
     * @return A new, empty (e.g. no values) instance of 
     *         {@link InMemoryBinaryOutputValue}.
     */
    @Override
    public OutputValue createValue() {
        // Uses the no-arg constructor, so the charset is whatever OutputValueBase defaults to.
        return new InMemoryBinaryOutputValue();
    }

    /**
     * Creates and returns a new instance of type 
     * {@link InMemoryBinaryOutputValue}.
     * 
     * @param charsetName The name of the character set to use. If null, 
     *                    the default character set is used.
     * 
     * @return A new, empty (e.g. no values) instance of 
     *         {@link InMemoryBinaryOutputValue}.
     */
    @Override
    public OutputValue createValue(String charsetName) {
        // A null charsetName falls back to createValue(), giving the default charset. A non-null
        // name goes straight to the constructor.
        OutputValue value = (charsetName != null? 
                new InMemoryBinaryOutputValue(charsetName) 
                : createValue());
        return value;
    }

    /**
     * Creates and returns a new instance of type 
     * {@link StreamedBinaryOutputValue}.
     * 
     * @param outSupplier The OutputSupplier to which this output value 
     *                    streams its data. 
     * 
     * @return A new, empty (e.g. no values) instance of 
     *         {@link StreamedBinaryOutputValue}.
     */
    @Override
    public OutputValue createValue(OutputSupplier outSupplier) {
        // A null supplier makes the StreamedBinaryOutputValue constructor throw
        // IllegalArgumentException.
        return new StreamedBinaryOutputValue(outSupplier);
    }

    /**
     * Creates and returns a new instance of type 
     * {@link StreamedBinaryOutputValue}.
     * 
     * @param outSupplier  The OutputSupplier to which this output value 
     *                     streams its data. 
     * 
     * @param charsetName  The name of the character set to be used to encode 
     *                     the String data as it is output. If null, the 
     *                     default character set is used.
     * 
     * @return A new, empty (e.g. no values) instance of 
     *         {@link StreamedBinaryOutputValue}.
     */
    @Override
    public OutputValue createValue(
    OutputSupplier outSupplier, 
    String charsetName) {
        // Same null-name fallback as createValue(String). The supplier is validated by the
        // constructor in both branches.
        StreamedBinaryOutputValue value = (charsetName != null? 
                new StreamedBinaryOutputValue(outSupplier, charsetName) 
                : new StreamedBinaryOutputValue(outSupplier));
        return value;
    }

    @Override
    public String toString() {
        // Just the simple class name; there is no per-instance state to show.
        return getClass().getSimpleName();
    }

}
