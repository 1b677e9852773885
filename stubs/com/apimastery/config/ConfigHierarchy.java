/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.List;
import java.util.Locale;

/** The levels a config reads, most general first, and its locale (may be null). */
public interface ConfigHierarchy {
    List<String> getHierarchy(ConfigGroup cfgGrp);

    Locale getLocale();
}
