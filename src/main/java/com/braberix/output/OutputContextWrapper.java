package com.braberix.output;

import com.braberix.config.AppConfig;
import com.braberix.context.SimAttributeEnum;
import com.braberix.io.OutputSupplier;
import com.braberix.io.RandomAccessSource;

import java.util.Map;

/**
 * OutputContext wrapper.
 * <p>Extends OutputContextBase and delegates its public methods to the wrapped OutputContext.</p>
 */
public class OutputContextWrapper extends OutputContextBase
{
    // Class variables
    private static final Class<?> CLASS = OutputContextWrapper.class;
    private static final String CLASS_NAME = CLASS.getName();

    // The wrapped OutputContext is a delegate
    private OutputContext mDelegate = null;

    /**
     * Constructor
     *
     * @param delegate Wrapped OutputContext delegate
     */
    public OutputContextWrapper(OutputContext delegate)
    {
        // Java requires super(delegate) first, so OutputContextBase receives the delegate before
        // the null check below can reject it.
        super(delegate);

        String prefix = CLASS_NAME + ".OutputContextWrapper(OutputContext)";

        if (delegate == null)
            throw new IllegalArgumentException(prefix + ": "+
                "null output context argument");

        // This is the only assignment of mDelegate. Every method below uses it without a null
        // check, which holds for any instance whose construction completed.
        this.mDelegate = delegate;
    }

    @Override
    public AppConfig getAppConfig() {
        // Each accessor forwards to the delegate rather than inheriting, so OutputContextBase's
        // own implementations of these methods are bypassed.
        return mDelegate.getAppConfig();
    }

    @Override
    public Object get(SimAttributeEnum simulationPropertyEnum) {
        return mDelegate.get(simulationPropertyEnum);
    }

    @Override
    public <T> T get(SimAttributeEnum simulationPropertyEnum, Class<T> expectedType) {
        return mDelegate.get(simulationPropertyEnum, expectedType);
    }

    @Override
    public Object put(SimAttributeEnum simulationPropertyEnum, Object propertyValue) {
        return mDelegate.put(simulationPropertyEnum, propertyValue);
    }

    @Override
    public RandomAccessSource getRawOutput() {
        return mDelegate.getRawOutput();
    }

    @Override
    public OutputValue retrieveValue(Fragment fragment) {
        return mDelegate.retrieveValue(fragment);
    }

    @Override
    public Object get(String key) {
        return mDelegate.get(key);
    }

    @Override
    public <T> T get(String key, Class<T> expectedType) {
        return mDelegate.get(key, expectedType);
    }

    @Override
    public OutputSupplier getOutputSupplier() {
        return mDelegate.getOutputSupplier();
    }

    @Override
    public OutputValueCreator getOutputValueCreator() {
        return mDelegate.getOutputValueCreator();
    }

    @Override
    public String getCharsetName() {
        return mDelegate.getCharsetName();
    }

    @Override
    public Map<String, OutputValue> getOutputValues() {
        return mDelegate.getOutputValues();
    }

    /**
     * Invoke shutdown() on wrapped OutputContext.
     * <p>Subclasses may override for custom behaviour.</p>
     * <p><b>E.g.</b></p>
     * <code>
     * &#64;Override
     * public void shutdown() {
     *     // Custom pre-processing before invoking delegate method
     *
     *     // Call the wrapped delegate method
     *     super.shutdown();
     *
     *     // Custom post-processing before returning
     * }
     * </code>
     */
    @Override
    public void shutdown() {
        // A subclass overriding shutdown() must call super.shutdown(), or the wrapped context is
        // never shut down.
        mDelegate.shutdown();
    }
}
