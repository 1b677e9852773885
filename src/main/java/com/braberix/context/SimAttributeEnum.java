package com.braberix.context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents optional parameters or <i>attributes</i> that can be
 * defined to an API Simulator Context.
 * <p>
 * Note that this does not provide a means of setting default values during
 * construction; rather, static elements and their initial values must
 * be specified separately.
 *
 */
public class SimAttributeEnum {


    //-------------------------------------------------------------------------
    // Static Members
    //-------------------------------------------------------------------------

    private static final String CLASS_NAME = SimAttributeEnum.class.getSimpleName();

    // Registry that manages the set of defined enum instances.  Names are not case sensitive
    // and the map is thread safe.
    private static final Map<String, SimAttributeEnum> ENUM_REGISTRY = new ConcurrentHashMap<String,SimAttributeEnum>();


    // Enum objects are registered for retrieval by name later.
    private static void register(SimAttributeEnum e) {
        String msgBase = CLASS_NAME + ".register(SimAttributeEnum)";
        if (e == null) {
            throw new IllegalArgumentException(msgBase + ": " + "the attribute name argument cannot be null");
        }

        String key = prepareNameForRegistry(e.mName);
        // The first instance registered under a key is kept. A duplicate is never stored, and the
        // constructor then throws.
        SimAttributeEnum prevRegEnum = ENUM_REGISTRY.putIfAbsent(key, e);
        if (prevRegEnum != null) {
            throw new IllegalArgumentException(msgBase + ": " +
                    "duplicate attribute name " + "'" + key + "'");
        }
    }

    /**
     * Match the given name to a defined SimAttributeEnum.  The match is
     * case insensitive.
     *
     * @param name
     *
     * @return
     *      The SimAttributeEnum with the given name, or null if no defined
     *      element matches.
     */
    public static SimAttributeEnum valueOf(String name) {
        if (name == null) {
            return null;
        }
        // The name is lower-cased but not trimmed, so " braberix.input" does not match
        // although constructors trim.
        String key = prepareNameForRegistry(name);
        return ENUM_REGISTRY.get(key);
    }

    // Normalize key for consistent use of the map regardless of case.
    private static String prepareNameForRegistry(String name) {
        String key = null;
        if (name != null) {
            key = name.toLowerCase();
        }
        return key;
    }


    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    private String mName = null;

    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    // Last step in construction is to register new instances.
    public SimAttributeEnum(String name) {
        // Any caller may define new attributes at runtime. A name already registered, in any case,
        // throws.
        String msgBase = CLASS_NAME + ".SimAttributeEnum(String name)";
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException(msgBase + ": " + "the 'name' argument cannot be null or empty string");
        }

        // The stored name keeps its original case; only the registry key is lower-cased.
        this.mName = name.trim();

        // Register the new instance.
        register(this);
    }


    //-------------------------------------------------------------------------
    // Public API Methods (Callers)
    //-------------------------------------------------------------------------

    // Name of this enumeration element
    public String getName() {
        return mName;
    }

    // Required to honor contract for using with collections;
    // also for accordance with defined equals method.
    @Override
    public int hashCode() {
        return mName.hashCode();
    }

    // Equality is based solely on the 'name' field.
    @Override
    public boolean equals(Object obj) {
        if ( !(obj instanceof SimAttributeEnum) ) return false;

        SimAttributeEnum other = (SimAttributeEnum) obj;
        // Case sensitive, but the registry allows only one instance per case-insensitive name, so
        // this rarely differs from identity.
        return mName.equals(other.mName);
    }

    @Override
    public String toString() {
        // The output includes the class name, so use getName, not toString, as a lookup key.
        return this.getClass().getSimpleName() + "=" + mName;
    }

}
