package com.braberix.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Implements and wraps the functionality of a named parameter set backed by
 * a thread-safe concurrent map.
 *
 */
public class MapBackedParameters extends ParametersBase {

    // Placeholder object stored when a null value is passed to 'put'; the same
    // placeholder is used for all parms which have null values. It prints as null.
    private static final Object NULL_VALUE = new Object() {
        @Override
        public String toString() {
            return "null";
        }
    };

    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    // Parameters may be initially populated at construction, but can be added
    // and/or replaced at any time throughout the life of the instance.
    // For this reason, parameters are placed in a thread-safe map.
    private Map<String,Object> mParameters = null;


    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    public MapBackedParameters() {
        this(null);
    }

    public MapBackedParameters(Map<String, Object> initialValues) {
        // ConcurrentHashMap rejects null values, so nulls are stored as NULL_VALUE.
        mParameters = new ConcurrentHashMap<String, Object>();
        if (initialValues != null) {
            for (Map.Entry<String, Object> entry : initialValues.entrySet()) {
                // Use our own put so name normalization is applied
                this.put(entry.getKey(), entry.getValue());
            }
        }

    }

    //-------------------------------------------------------------------------
    // Public API Methods (Callers)
    //-------------------------------------------------------------------------

    @Override
    public String toString() {
        // Null-valued entries print as null.
        return mParameters.toString();
    }

    @Override
    protected <T> T doGet(String name) {
        Object value = mParameters.get(name);
        // An identity check is enough because NULL_VALUE is a private object that never leaves
        // this class.
        if (value == NULL_VALUE) {
            // The "null value placeholder" was stored; return the actual null
            return null;
        }
        else {
            return (T) value;
        }
    }

    @Override
    protected Object doPut(String name, Object val) {
        Object replacedObject = null;
        if (val == null) {
            // A null value cannot be placed in the map; use our placeholder.
            replacedObject = mParameters.put(name, NULL_VALUE);
        }
        else {
            replacedObject = mParameters.put(name, val);
        }
        // If the replaced entry held null, the NULL_VALUE placeholder is mapped back to
        // null.
        return (replacedObject == NULL_VALUE) ? null : replacedObject;
    }

    @Override
    protected boolean doContains(String name) {
        // This is true for names stored with a null value, even though get returns null for them.
        return this.mParameters.containsKey(name);
    }

    @Override
    public void clear() {
        this.mParameters.clear();
    }
}
