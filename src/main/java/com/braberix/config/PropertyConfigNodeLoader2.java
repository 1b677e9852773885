package com.braberix.config;

import com.apimastery.config.ConfigEngine;
import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigNodeLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/**
 * Loads a properties resource, such as sim.properties, from the folder of a hierarchy level.
 */
public class PropertyConfigNodeLoader2 implements ConfigNodeLoader {

    private final String mConfigRoot;
    private final ConfigLevelToFolderStrategy mFolderStrategy;

    public PropertyConfigNodeLoader2(String configRoot, ConfigLevelToFolderStrategy folderStrategy) {
        mConfigRoot = configRoot;
        mFolderStrategy = folderStrategy;
    }

    /**
     * Returns the folder of a level: the strategy's folder, else the level's folder under the
     * config root ("" being the root itself). A strategy folder that is not a directory as given
     * is taken under the config root.
     */
    static File resolveFolder(String configRoot, ConfigLevelToFolderStrategy folderStrategy, int levelPos, String level) {
        String folder = folderStrategy.getFolder(levelPos, level);
        if (folder == null) {
            return new File(configRoot, level);
        }
        File dir = new File(folder);
        return dir.isDirectory() ? dir : new File(configRoot, folder);
    }

    /** Returns the properties as strings, or null when the level's folder has no such file. */
    @Override
    public Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale,
            ConfigGroup cfgGrp, String resourceName) {
        File dir = resolveFolder(mConfigRoot, mFolderStrategy, levelPos, hierarchy.get(levelPos));
        File file = new File(dir, resourceName);
        if (!file.isFile()) {
            return null;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(file.getPath(), e);
        }
        Map<String, Object> entries = new LinkedHashMap<String, Object>();
        for (String key : props.stringPropertyNames()) {
            entries.put(key, props.getProperty(key));
        }
        return entries;
    }
}
