/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

/** Merges every properties resource of that name on the system classpath; the level is ignored. */
public class PropsOnSysClasspathConfigNodeLoader implements ConfigNodeLoader {
    @Override
    public Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale,
            ConfigGroup cfgGrp, String resourceName) {
        Properties props = new Properties();
        try {
            Enumeration<URL> urls = ClassLoader.getSystemResources(resourceName);
            while (urls.hasMoreElements()) {
                try (InputStream in = urls.nextElement().openStream()) {
                    props.load(in);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(resourceName, e);
        }
        Map<String, Object> entries = new HashMap<>();
        props.stringPropertyNames().forEach(k -> entries.put(k, props.getProperty(k)));
        return entries;
    }
}
