package com.braberix.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Identifies a config hierarchy: its levels, most general first. Contexts with equal levels are
 * equal.
 */
public final class ConfigContext {

    /** The context of the simlets root level alone, "". */
    public static final ConfigContext NullConfigContext = getContext("");

    private final List<String> mHierarchy;

    private ConfigContext(List<String> hierarchy) {
        mHierarchy = Collections.unmodifiableList(hierarchy);
    }

    public static ConfigContext getContext(String... levels) {
        return new ConfigContext(new ArrayList<String>(Arrays.asList(levels)));
    }

    /** Returns the context of the parent's levels followed by the given level. */
    public static ConfigContext getContext(ConfigContext parent, String level) {
        List<String> hierarchy = new ArrayList<String>(parent.mHierarchy);
        hierarchy.add(level);
        return new ConfigContext(hierarchy);
    }

    public List<String> getHierarchy() {
        return mHierarchy;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof ConfigContext) && mHierarchy.equals(((ConfigContext) obj).mHierarchy);
    }

    @Override
    public int hashCode() {
        return mHierarchy.hashCode();
    }

    @Override
    public String toString() {
        return "ConfigContext" + mHierarchy;
    }
}
