/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Loads the entries of one node: the resource of a group at the level hierarchy.get(levelPos).
 * Returns null when the resource is absent (an empty node). The engine and the hierarchy let a
 * loader read other groups at the levels below levelPos.
 */
public interface ConfigNodeLoader {
    Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale,
            ConfigGroup cfgGrp, String resourceName);
}
