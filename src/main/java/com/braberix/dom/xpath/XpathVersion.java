package com.braberix.dom.xpath;

import java.util.HashMap;
import java.util.Map;

/**
 * Enum-like class to cover XPath versions.
 * <p>
 * <b>Note:</b> Class is NOT thread-safe.</p>
 */
public class XpathVersion {

    private static final String CLASS_NAME = XpathVersion.class.getSimpleName();

    /**
     * Register for all xpath versions.<br>
     * Keyed by the version string; each instance registers
     * itself when constructed.
     */
    private static final Map<String, XpathVersion> REGISTRY = new HashMap<>();

    /**
     * Registers an XPath version using the version string as the key.
     * @param xpathVersion xpath version enum
     * @throws IllegalArgumentException if version already registered
     */
    private static void register(XpathVersion xpathVersion) {

        final String LOC = CLASS_NAME + ".register(XpathVersion)";

        String version = xpathVersion.getVersion();
        // A second instance with the same string is refused, so valueOf always maps a string to
        // exactly one instance.
        if (REGISTRY.containsKey(version)) {
            throw new IllegalArgumentException(LOC +
                    ": " + "version '" + version + "' already registered");
        }
        REGISTRY.put(version, xpathVersion);
    }


    /**
     * Returns {@code XpathVersion} registered for the specified version.
     *
     * @param xpathVersion {@code String} e.g. "1.0-simple"
     * @return {@code XpathVersion}, else null
     */
    public static XpathVersion valueOf(String xpathVersion) {
        // Returns null for an unregistered string or for null, since the map never holds a null
        // key.
        return REGISTRY.get(xpathVersion);
    }




    /**
     * XPath version 1.0--using simple jdk xpath support.
     */
    public static final XpathVersion SIMPLE_XPATH_1_0 =
            new XpathVersion("1.0-simple");



    /** XPath version for this enum element */
    private String mVersion = "";


    /**
     * Constructor for an XPath version as a string.<br>
     * Registers the new instance.
     *
     * @param version version string e.g. "1.0-simple"
     *
     * @throws IllegalArgumentException if version is null or empty
     */
    protected XpathVersion(String version) {

        final String LOC = CLASS_NAME + ".XPathVersionEnum(String version)";

        if (version == null  ||  version.trim().length() == 0) {
            throw new IllegalArgumentException(LOC + ": " +
                    "invalid version=[" + version + "]");
        }
        mVersion = version;
        // REGISTRY is declared above SIMPLE_XPATH_1_0, so it already exists when this runs during
        // class initialization; a version constant declared above it would meet a null map.
        // Registration cannot be undone.
        register(this);
    }


    /**
     * Provides consistent equals and hashCode functionality
     * across all Xpath versions registered.
     * @return {@code int}
     */
    @Override
    public int hashCode() {
        // Equal versions share the same string, so hash and equality agree; mVersion is never null
        // once construction succeeds.
        return mVersion.hashCode();
    }

    /**
     * Provides consistent equals and hashCode functionality
     * across all Xpath versions registered.
     * @return {@code boolean}
     */
    @Override
    public boolean equals(Object o) {
        boolean matches = false;
        if (o instanceof XpathVersion) {
            XpathVersion other = (XpathVersion) o;
            matches = this.mVersion.equals(other.mVersion);
        }
        return matches;
    }


    /** Returns xpath version string */
    public String getVersion() { return mVersion; }


    /**
     * String representation
     */
    @Override
    public String toString() {
        return "XpathVersion=" + mVersion;
    }
}
