/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/** A resource named name.extension, or name_locale.extension when localized. */
public class FileConfigResource implements ConfigResource {
    private final String mName;
    private final String mExtension;
    private final boolean mLocalized;
    private final ConfigNodeLoader mLoader;

    public FileConfigResource(String name, String extension, boolean localized, ConfigNodeLoader loader) {
        mName = name;
        mExtension = extension;
        mLocalized = localized;
        mLoader = loader;
    }

    public String getResourceName(Locale locale) {
        String suffix = (mLocalized && locale != null) ? "_" + locale : "";
        return mName + suffix + "." + mExtension;
    }

    @Override
    public ConfigResourceType getType() {
        return ConfigResourceType.FILE;
    }

    @Override
    public boolean isLocalized() {
        return mLocalized;
    }

    @Override
    public Map<String, Object> loadNode(ConfigEngine engine, List<String> hierarchy, int levelPos, Locale locale,
            ConfigGroup cfgGrp) {
        return mLoader.loadNode(engine, hierarchy, levelPos, locale, cfgGrp, getResourceName(locale));
    }
}
