/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/** A named group of config entries read from one resource. Creating a group registers it by name. */
public abstract class ConfigGroup {
    private static final ConfigGroupRegistry REGISTRY = new ConfigGroupRegistry();

    private final String mGroupName;
    private final ConfigResource mResource;

    protected ConfigGroup(String groupName, ConfigResource resource) {
        mGroupName = groupName;
        mResource = resource;
        REGISTRY.register(this);
    }

    public String getGroupName() {
        return mGroupName;
    }

    public ConfigResource getResource() {
        return mResource;
    }

    public static ConfigGroupRegistry getConfigGroupRegistry() {
        return REGISTRY;
    }

    /** JVM-wide groups in registration order; a group registered under a taken name replaces the old one. */
    public static final class ConfigGroupRegistry implements Iterable<ConfigGroup> {
        private final Map<String, ConfigGroup> mGroups = new LinkedHashMap<>();

        private synchronized void register(ConfigGroup cfgGrp) {
            mGroups.put(cfgGrp.getGroupName(), cfgGrp);
        }

        public synchronized int count() {
            return mGroups.size();
        }

        @Override
        public synchronized Iterator<ConfigGroup> iterator() {
            return new ArrayList<>(mGroups.values()).iterator();
        }
    }
}
