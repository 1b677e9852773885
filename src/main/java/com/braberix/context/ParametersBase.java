/*
 * Every parameter name passes through one StringNormalizer before storage work is handed to the
 * abstract doGet, doPut and doContains hooks that subclasses implement. get and put are final, so
 * subclasses cannot skip normalization on those paths. The normalizer defaults to
 * LowerCaseStringNormalizer.getNormalizer() unless a non-null one is passed to the constructor.
 */
package com.braberix.context;

import com.braberix.util.LowerCaseStringNormalizer;
import com.braberix.util.StringNormalizer;

/**
 * An implementation of <code>Parameters</code> class with member
 * functionality that is not concerned with actual storage and
 * retrieval of the map of name-value pairs.
 */
public abstract class ParametersBase implements Parameters {

    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    private StringNormalizer mNameNormalizer = LowerCaseStringNormalizer.getNormalizer();


    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    protected ParametersBase() {
    }

    protected ParametersBase(StringNormalizer nameNormalizer) {
        // A null argument keeps the default normalizer, so mNameNormalizer is never null.
        if (nameNormalizer != null) mNameNormalizer = nameNormalizer;
    }

    //-------------------------------------------------------------------------
    // Public API Methods (Callers)
    //-------------------------------------------------------------------------

    public StringNormalizer getParameterNameNormalizer() {
        return mNameNormalizer;
    }

    protected String normalizeName(String name) {
        return mNameNormalizer.normalize(name);
    }

    @Override
    public final <T> T get(String name) {
        // Normalizing here means differently cased names reach the same entry when the default
        // lower-casing normalizer is used.
        name = normalizeName(name);
        return doGet(name);
    }

    protected abstract <T> T doGet(String name);

    @Override
    public <T> T get(String name, Class<T> cls) {
        Object value = this.get(name);
        // A value whose class does not fit cls gives null instead of a ClassCastException, for
        // example an Integer requested as String.
        if (cls == null || value == null || ! cls.isAssignableFrom(value.getClass())) {
            return null;
        }
        return (T) value;
    }


    @Override
    public final Object put(String name, Object val) {
        name = normalizeName(name);
        return doPut(name, val);
    }

    protected abstract Object doPut(String name, Object val);

    @Override
    public boolean contains(String name) {
        name = normalizeName(name);
        return doContains(name);
    }

    /**
     * Receives the already normalized name, so implementations can compare keys directly.
     */
    protected abstract boolean doContains(String name);

}
