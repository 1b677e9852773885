package com.braberix.content;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * ContentType represents a content type such as JSON, XML, CSV,
 * or others.
 */
public class ContentType {

    //-------------------------------------------------------------------------
    // Static members
    //-------------------------------------------------------------------------

    private static final Class<?> CLASS = ContentType.class;
    /**
     * CLASS_NAME and ENUM_REGISTRY must stay declared above UNKNOWN. Static fields initialize in
     * text order, and constructing UNKNOWN already uses both.
     */
    private static final String CLASS_NAME = CLASS.getName();

    // Registry that manages the set of defined enums.
    private static final Map<String,ContentType> ENUM_REGISTRY = new ConcurrentHashMap<String,ContentType>();


    // Register enums as they are created so the valueOf method is aware
    // of all defined values.
    private static void register(ContentType e) {
        String msgBase = CLASS_NAME + ".register(ContentType)";
        if (e == null) {
            throw new IllegalArgumentException(msgBase + ": " + "the argument is null");
        }

        // The key is lower-cased, so "JSON" after "json" counts as a duplicate.
        String key = prepareKeyForRegistry(e.mName);
        // The first instance registered under a key is kept. A duplicate briefly replaces it, is
        // swapped back out, and its constructor then throws.
        ContentType prevRegEnum = ENUM_REGISTRY.put(key, e);
        if (prevRegEnum != null) {
            // Restore the previous enum then throw an exception.
            ENUM_REGISTRY.put(key, prevRegEnum);
            throw new IllegalArgumentException(msgBase + ": " +
                    "duplicate enumeration element name=" + "'" + key + "'");
        }
    }

    /**
     * Match the given name to a defined ContentType.  The match is
     * case insensitive.
     *
     * @param name
     *
     * @return
     *      The ContentType with the given name, or null if no defined
     *      element matches.
     */
    public static ContentType valueOf(String name) {
        if (name == null) {
            return null;
        }
        // The name is lower-cased here but not trimmed, so valueOf(" json ") finds nothing even
        // though the constructor trimmed its argument.
        String key = prepareKeyForRegistry(name);
        return ENUM_REGISTRY.get(key);
    }

    // Normalize key for consistent use of the map regardless of case.
    private static String prepareKeyForRegistry(String name) {
        String key = null;
        if (name != null) {
            key = name.toLowerCase();
        }
        return key;
    }

    /**
     * ContentType enum to represent unknown content.
     */
    public static final ContentType UNKNOWN = new ContentType("unknown");


    //-------------------------------------------------------------------------
    // Constructors
    //-------------------------------------------------------------------------

    // Last step in construction is to register this new instance.
    protected ContentType(String name) {
        String msgBase = CLASS_NAME + ".InputContentType(String name)";
        if (name == null || name.trim().length() == 0) {
            throw new IllegalArgumentException(msgBase + ": " + "the argument is null or empty string");
        }

        // getName returns this trimmed text in its original case.
        this.mName = name.trim();

        // This runs before any subclass constructor body, so the registered object may not yet
        // have its subclass fields set.
        register(this);
    }

    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    // Data
    private String mName = null;

    //-------------------------------------------------------------------------
    // Public API Methods
    //-------------------------------------------------------------------------

    public String getName() {
        return mName;
    }

    // Required to honor contract for using with collections;
    // also for accordance with defined equals method.
    @Override
    public int hashCode() {
        return this.mName.hashCode();
    }

    // Equality is based solely on the 'name' field.
    @Override
    public boolean equals(Object obj) {
        if ( !(obj instanceof ContentType) ) return false;

        ContentType other = (ContentType) obj;
        // This is case sensitive, but the registry lets only one instance exist per
        // case-insensitive name.
        return this.mName.equals(other.mName);
    }

    @Override
    public String toString() {
        return this.mName;
    }
}
