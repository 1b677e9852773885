package com.braberix.config;

import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigHierarchy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Builds the hierarchy of a primed file: the base config levels, or the root level alone without
 * them, followed by the file's folders. It is the hierarchy AppConfigFactory builds for that
 * folder's config at run time.
 */
class PrimingConfigHierarchyBuilder implements AppConfigPrimer.ConfigHierarchyBuilder {

    private final List<String> mBaseLevels;

    PrimingConfigHierarchyBuilder(String[] baseConfigDirs) {
        mBaseLevels = (baseConfigDirs != null) ? Arrays.asList(baseConfigDirs)
                : ConfigContext.NullConfigContext.getHierarchy();
    }

    @Override
    public ConfigHierarchy buildConfigHierarchyFromDirs(List<String> originatorDirs, final Locale desiredLocale) {
        final List<String> levels = new ArrayList<String>(mBaseLevels);
        levels.addAll(originatorDirs);
        return new ConfigHierarchy() {
            @Override
            public List<String> getHierarchy(ConfigGroup cfgGrp) {
                return levels;
            }

            @Override
            public Locale getLocale() {
                return desiredLocale;
            }
        };
    }
}
