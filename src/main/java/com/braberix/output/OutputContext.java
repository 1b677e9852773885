package com.braberix.output;

import com.braberix.context.Context;
import com.braberix.io.OutputSupplier;
import com.braberix.io.RandomAccessSource;

import java.util.Map;

/**
 * Provides context for resolving/binding simlet template
 * {@link com.braberix.output.Fragment fragments}.
 */
public interface OutputContext extends Context {

    /**
     * Gets the raw output as thus far.
     *
     * @return the raw output.
     */
    RandomAccessSource getRawOutput();

    /**
     * Gets (and creates if necessary) the value for the specified
     * {@link com.braberix.output.Fragment fragment}.
     *
     * @param fragment  - the {@code Fragment} to get the
     *                    {@link com.braberix.output.OutputValue value} for.
     *
     * @return  the value for the specified
     *          {@link com.braberix.output.Fragment fragment}.
     */
    OutputValue retrieveValue( Fragment fragment );

    /**
     * Gets this simlet's output supplier.
     *
     * @return this simlet's output supplier.
     */
    OutputSupplier getOutputSupplier();

    /**
     * Gets output value creator to be used for creating output values unless
     * specified otherwise for a fragment.
     * See {@link Fragment#getValueCreator()}.
     *
     * @return output value creator to be used for creating output values unless
     *          specified otherwise.
     */
    OutputValueCreator getOutputValueCreator();

    /**
     * Gets the default charset name of this context. It will be used unless
     * {@link com.braberix.output.Fragment#getCharsetName() fragment} has
     * a specific charset name defined.
     *
     * @return the preferred charset name for rendering this context.
     */
    String getCharsetName();

    /**
     * Gets holder for resolved/bound {@link OutputValue values} for
     * {@link com.braberix.output.Fragment fragments}.
     *
     * @return holder for resolved/bound {@link OutputValue values}
     *         for {@link com.braberix.output.Fragment fragments}.
     */
    Map<String, OutputValue> getOutputValues();

    /**
     * Closes this context and performs other clean up. This is a
     * cleanup method and the implementation must not throw exceptions.
     *
     * @see     com.braberix.context.SimAttribute#CLOSE_OUTPUT_ON_SHUTDOWN
     */
    void shutdown();
}
