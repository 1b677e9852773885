/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Where the entries of a config group come from. */
public interface ConfigResource {
    ConfigResourceType getType();

    boolean isLocalized();

    /** Returns the entries of the node at hierarchy.get(levelPos), or null when there are none. */
    Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale, ConfigGroup cfgGrp);
}
