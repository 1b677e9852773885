package com.braberix.context;

/**
 * Implemented by classes that can return a value when a property is retrieved
 * from a ContextBase object or one of its derivatives.
 * <p>
 * Note that the implementation has the ability to return a completely dynamic
 * value.  It could simply return a different value on every call.
 */
public interface ValueGetter<V,C extends Context> {

    /**
     * Return a value for the property.
     * @return     The property value.
     */
    public V getValue(C context);
}
