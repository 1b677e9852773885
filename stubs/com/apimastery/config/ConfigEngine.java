/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds the nodes of config data, one per (level, locale, group); the locale is null for groups
 * that are not localized. A node is loaded from its group's resource on first use, once: an absent
 * resource gives an empty node. Values are never null: setting null removes the key. The lock is
 * the engine itself, so a loader may read other nodes while it loads.
 */
public class ConfigEngine {
    private final Map<List<Object>, Node> mNodes = new LinkedHashMap<>();

    private static final class Node {
        final String mLevel;
        final Locale mLocale;
        final String mGroupName;
        final Map<String, Object> mEntries = new LinkedHashMap<>();

        Node(String level, Locale locale, String groupName) {
            mLevel = level;
            mLocale = locale;
            mGroupName = groupName;
        }
    }

    private synchronized Node getNode(List<String> hierarchy, int levelPos, Locale locale, ConfigGroup cfgGrp) {
        ConfigResource resource = cfgGrp.getResource();
        Locale nodeLocale = resource.isLocalized() ? locale : null;
        String level = hierarchy.get(levelPos);
        List<Object> id = Arrays.asList(level, nodeLocale, cfgGrp.getGroupName());
        Node node = mNodes.get(id);
        if (node == null) {
            node = new Node(level, nodeLocale, cfgGrp.getGroupName());
            Map<String, Object> entries = resource.loadNode(this, hierarchy, levelPos, nodeLocale, cfgGrp);
            if (entries != null) {
                node.mEntries.putAll(entries);
                node.mEntries.values().removeIf(v -> v == null);
            }
            mNodes.put(id, node);
        }
        return node;
    }

    /** Looks the key up at one level only. */
    public synchronized Object getValue(String level, Locale locale, ConfigGroup cfgGrp, String key, Object dflt) {
        Object value = getNode(Collections.singletonList(level), 0, locale, cfgGrp).mEntries.get(key);
        return (value != null) ? value : dflt;
    }

    /** Loads the node of every level, then returns the value of the most specific level that has the key. */
    public synchronized Object getValue(ConfigHierarchy cfgHierarchy, ConfigGroup cfgGrp, String key, Object dflt) {
        List<String> levels = cfgHierarchy.getHierarchy(cfgGrp);
        Object value = dflt;
        for (int i = 0; i < levels.size(); i++) {
            Object levelValue = getNode(levels, i, cfgHierarchy.getLocale(), cfgGrp).mEntries.get(key);
            if (levelValue != null) {
                value = levelValue;
            }
        }
        return value;
    }

    /** Writes the key at the most specific level of the hierarchy; a null value removes it. */
    public synchronized void setValue(ConfigHierarchy cfgHierarchy, ConfigGroup cfgGrp, String key, Object value) {
        List<String> levels = cfgHierarchy.getHierarchy(cfgGrp);
        Map<String, Object> entries = getNode(levels, levels.size() - 1, cfgHierarchy.getLocale(), cfgGrp).mEntries;
        if (value != null) {
            entries.put(key, value);
        } else {
            entries.remove(key);
        }
    }

    /** Hands one node, loading it if needed, to the inspector. */
    public synchronized void inspect(String level, Locale locale, ConfigGroup cfgGrp, ConfigInspectorSupport inspector) {
        inspect(getNode(Collections.singletonList(level), 0, locale, cfgGrp), inspector);
    }

    /** Hands every node loaded so far, in load order, to the inspector. */
    public synchronized void inspectAll(ConfigInspectorSupport inspector) {
        for (Node node : new ArrayList<>(mNodes.values())) {
            inspect(node, inspector);
        }
    }

    private void inspect(Node node, ConfigInspectorSupport inspector) {
        inspector.begNode(node.mLevel, node.mLocale, node.mGroupName);
        new ArrayList<>(node.mEntries.entrySet()).forEach(e -> inspector.processEntry(e.getKey(), e.getValue()));
        inspector.endNode();
    }
}
