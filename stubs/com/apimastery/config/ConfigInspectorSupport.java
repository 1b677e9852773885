/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.Locale;

/** Receives the nodes of an engine: begNode, one processEntry per entry, endNode. Does nothing by default. */
public class ConfigInspectorSupport {
    public void begNode(String hierarchyLevel, Locale locale, String groupName) {
    }

    public void processEntry(String key, Object value) {
    }

    public void endNode() {
    }
}
