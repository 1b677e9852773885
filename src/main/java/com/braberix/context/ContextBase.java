package com.braberix.context;

/**
 * Keeps two separate stores. Enum-keyed attributes fall back to the parent only. String-named
 * parameters fall back to the parent and then to the defaults. A put with one key kind is never
 * seen by a get with the other.
 */
public abstract class ContextBase implements Context {

    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    // Parameters can be added and/or replaced at any time throughout the life
    // of the context instance. For this reason, parameters are placed in a
    // thread-safe map.
    private Parameters mInternalParms = null;
    /**
     * This is the only store clear() empties; enum-keyed attributes survive it.
     */
    private Parameters mThisContextParms = null;

    // Optional, immediate parent of this Context in the hierarchy.
    private Context mParentContext = null;

    // Internal default parameters when passed to the constructor
    private Parameters mDefaultParameters = null;


    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    protected ContextBase() {
        this(null, null);
    }

    protected ContextBase(Parameters defaultParameters) {
        this(null, defaultParameters);
    }

    protected ContextBase(Context parentContext) {
        this(parentContext, null);
    }

    protected ContextBase(Context parentContext, Parameters defaultParameters) {

        // Initialize maps that hold parameters and their values.
        mInternalParms = new MapBackedParameters();
        mThisContextParms = new MapBackedParameters();

        // Set parent and other referenced objects.
        this.mParentContext = parentContext;

        // Save default params if provided.
        this.mDefaultParameters = defaultParameters;
    }

    //-------------------------------------------------------------------------
    // Public API Methods (Callers)
    //-------------------------------------------------------------------------

    @Override
    public Object get(SimAttributeEnum nameEnum) {
        String name = nameEnum.getName();
        Object value = this.mInternalParms.get(name);
        // A value stored as null also falls through to the parent, so a child cannot hide a
        // parent's value with null.
        if (value == null && mParentContext != null) {
            value = mParentContext.get(nameEnum);
        }

        return value;
    }

    @Override
    public <T> T get(SimAttributeEnum nameEnum, Class<T> cls) {
        Object value = this.get(nameEnum);
        if (cls == null || value == null || ! cls.isAssignableFrom(value.getClass())) {
            return null;
        }
        return (T) value;
    }

    @Override
    public Object put(SimAttributeEnum nameEnum, Object val) {
        String name = nameEnum.getName();
        return mInternalParms.put(name, val);
    }

    @Override
    public Object get(String name) {
        // Look in this context's parms first, then in mParentContext (recursive)
        // up the hierarchy, and in mDefaultParameters after that.
        Object value = mThisContextParms.get(name);
        // Defaults are consulted only after the whole parent chain returns null. Each parent
        // applies its own defaults first during the recursion.
        if (value == null) {
            if (mParentContext != null) {
                value = mParentContext.get(name);
            }
            if (value == null && mDefaultParameters != null) {
                value = mDefaultParameters.get(name);
            }
        }
        return value;

    }

    @Override
    public <T> T get(String name, Class<T> cls) {
        Object value = this.get(name);
        if (cls == null || value == null || ! cls.isAssignableFrom(value.getClass())) {
            return null;
        }
        return (T) value;
    }

    @Override
    public final Object put(String name, Object val) {
        // Put into the parms owned by this context instance.
        return this.mThisContextParms.put(name, val);
    }

    @Override
    public boolean contains(String name) {
        // Look in this context's parms first, then in mParentContext (recursive)
        // if not found, then in mDefaultParameters if still not found.
        boolean contains = this.mThisContextParms.contains(name);
        if (! contains) {
            if (mParentContext != null) {
                // A name stored with a null value counts as present here, although get still falls
                // through for it.
                contains = mParentContext.contains(name);
            }
            if (! contains && mDefaultParameters != null) {
                contains = mDefaultParameters.contains(name);
            }
        }

        return contains;
    }

    // If the given value is an instance of ValueGetter, this method calls its getValue
    // method and returns the value. Otherwise, the same object is returned.
    protected Object doGetObjectValue(Object objValue) {
        if (objValue != null && objValue instanceof ValueGetter) {
            ValueGetter vg = (ValueGetter) objValue;
            return vg.getValue(this);
        }
        return objValue;
    }

    // Returns the value of the given parameter name.  If the value is an instance
    // of ValueGetter, its "getValue(Context)" method is called, and its result
    // is returned.
    @Override
    public Object getValue(String name) {
        Object value = doGetObjectValue(this.mThisContextParms.get(name));
        if (value == null) {
            if (mParentContext != null) {
                // The parent's raw value is fetched, but any ValueGetter runs with this child
                // context. A getter that returns null lets the defaults be tried.
                value = doGetObjectValue(mParentContext.get(name));
            }
            if (value == null && mDefaultParameters != null) {
                value = doGetObjectValue(mDefaultParameters.get(name));
            }
        }
        return value;
    }

    @Override
    public void clear() {
        // Enum-keyed attributes, the parent and the defaults are left untouched.
        this.mThisContextParms.clear();
    }

}
