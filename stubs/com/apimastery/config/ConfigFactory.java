/*
 * Stand-in for the maker's config library com.apimastery.config, which can't be had.
 * A small working replacement with only the members the project calls.
 */
package com.apimastery.config;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Makes the configs of an engine, one per cache key, kept for the life of the factory. */
public class ConfigFactory<C> {
    public interface ConfigHierarchyBuilder<C> {
        ConfigHierarchy buildConfigHierarchy(C ctx, Locale locale);
    }

    public interface ConfigCacheKeyBuilder<C> {
        String buildConfigCacheKey(C ctx, Locale locale);
    }

    private final ConfigEngine mEngine;
    private final Map<String, Config> mConfigs = new ConcurrentHashMap<>();
    private ConfigHierarchyBuilder<C> mHierarchyBuilder;
    private ConfigCacheKeyBuilder<C> mCacheKeyBuilder;

    public ConfigFactory(ConfigEngine engine) {
        mEngine = engine;
    }

    public void setConfigHierarchyBuilder(ConfigHierarchyBuilder<C> hierarchyBuilder) {
        mHierarchyBuilder = hierarchyBuilder;
    }

    public void setConfigCacheKeyBuilder(ConfigCacheKeyBuilder<C> cacheKeyBuilder) {
        mCacheKeyBuilder = cacheKeyBuilder;
    }

    public Config getConfig(C ctx, Locale locale) {
        String key = mCacheKeyBuilder.buildConfigCacheKey(ctx, locale);
        return mConfigs.computeIfAbsent(key,
                k -> new EngineConfig(mEngine, mHierarchyBuilder.buildConfigHierarchy(ctx, locale)));
    }

    /** Reads and writes through the engine; typed getters convert numbers, booleans and strings. */
    private static final class EngineConfig implements Config {
        private final ConfigEngine mEngine;
        private final ConfigHierarchy mHierarchy;

        EngineConfig(ConfigEngine engine, ConfigHierarchy hierarchy) {
            mEngine = engine;
            mHierarchy = hierarchy;
        }

        private Number getNumber(ConfigGroup cfgGrp, String cfgKey) {
            Object value = getObject(cfgGrp, cfgKey);
            if (value instanceof Number) {
                return (Number) value;
            }
            try {
                return (value instanceof String) ? new BigDecimal(((String) value).trim()) : null;
            } catch (NumberFormatException e) {
                return null;
            }
        }

        @Override
        public boolean getBoolean(ConfigGroup cfgGrp, String cfgKey, boolean dfltValue) {
            Object value = getObject(cfgGrp, cfgKey);
            if (value instanceof Boolean) {
                return (Boolean) value;
            }
            String text = (value instanceof String) ? ((String) value).trim() : "";
            return text.equalsIgnoreCase("true") || (dfltValue && !text.equalsIgnoreCase("false"));
        }

        @Override
        public double getDouble(ConfigGroup cfgGrp, String cfgKey, double dfltValue) {
            Number n = getNumber(cfgGrp, cfgKey);
            return (n != null) ? n.doubleValue() : dfltValue;
        }

        @Override
        public int getInteger(ConfigGroup cfgGrp, String cfgKey, int dfltValue) {
            Number n = getNumber(cfgGrp, cfgKey);
            return (n != null) ? n.intValue() : dfltValue;
        }

        @Override
        public long getLong(ConfigGroup cfgGrp, String cfgKey, long dfltValue) {
            Number n = getNumber(cfgGrp, cfgKey);
            return (n != null) ? n.longValue() : dfltValue;
        }

        @Override
        public String getString(ConfigGroup cfgGrp, String cfgKey) {
            return getString(cfgGrp, cfgKey, null);
        }

        @Override
        public String getString(ConfigGroup cfgGrp, String cfgKey, String dfltValue) {
            Object value = getObject(cfgGrp, cfgKey);
            return (value != null) ? String.valueOf(value) : dfltValue;
        }

        @Override
        public Object getObject(ConfigGroup cfgGrp, String cfgKey) {
            return mEngine.getValue(mHierarchy, cfgGrp, cfgKey, null);
        }

        @Override
        public void setValue(ConfigGroup cfgGrp, String cfgKey, Object value) {
            mEngine.setValue(mHierarchy, cfgGrp, cfgKey, value);
        }
    }
}
