package com.braberix.config;

import com.apimastery.config.Config;
import com.apimastery.config.ConfigGroup;

/**
 * A <code>Config</code> bound to a <code>ConfigContext</code>; all lookups
 * are delegated to the wrapped <code>Config</code>.
 *
 */
public final class AppConfig implements Config {
    
    private static final String CLASS_NAME = AppConfig.class.getName();
    
    /** The config context this config belongs to. */
    private ConfigContext mConfigContext = null;
    /** The config all lookups are delegated to. */
    private Config mConfig = null;
    
    /**
     * Creates an app config for the given context and config; neither may be null.
     * @param configContext
     * @param config
     */
    AppConfig(ConfigContext configContext, Config config) {
        // Check args.
        String op = CLASS_NAME + ".AppConfig(ConfigContext)";
        // The context is checked and stored before the config is checked, so a null config still
        // throws before the object is usable.
        if (configContext == null) {
            throw new IllegalArgumentException(op + ": "
                    + "the ConfigContext param cannot be null");
        }
        mConfigContext = configContext;

        if (config == null) {
            throw new IllegalArgumentException(op + ": "
                    + "the Config param cannot be null");
        }
        mConfig = config;
    }
    
    public ConfigContext getConfigContext() {
        return mConfigContext;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        // Equality uses only the config context. Two AppConfigs over different Config objects with
        // equal contexts compare equal.
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof AppConfig)) {
            return false;
        }
        AppConfig co = (AppConfig)obj;
        boolean equals = mConfigContext.equals(co.mConfigContext);
        return equals;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Rely on mConfigContext hashCode to calculate.
        int hashCode = mConfigContext.hashCode();
        // Kept consistent with equals: both rely on the context alone.
        return hashCode;
    }

    /**
     * @see com.apimastery.config.Config#getBoolean(com.apimastery.config.ConfigGroup, java.lang.String, boolean)
     */
    @Override
    public boolean getBoolean(ConfigGroup cfgGrp, String cfgKey, boolean dfltValue) {
        // Every lookup and setValue goes straight to the wrapped Config. Defaults and missing-key
        // handling are whatever that Config does.
        return mConfig.getBoolean(cfgGrp, cfgKey, dfltValue);
    }

    /**
     * @see com.apimastery.config.Config#getDouble(com.apimastery.config.ConfigGroup, java.lang.String, double)
     */
    @Override
    public double getDouble(ConfigGroup cfgGrp, String cfgKey, double dfltValue) {
        return mConfig.getDouble(cfgGrp, cfgKey, dfltValue);
    }

    /**
     * @see com.apimastery.config.Config#getInteger(com.apimastery.config.ConfigGroup, java.lang.String, int)
     */
    @Override
    public int getInteger(ConfigGroup cfgGrp, String cfgKey, int dfltValue) {
        return mConfig.getInteger(cfgGrp, cfgKey, dfltValue);
    }

    /**
     * @see com.apimastery.config.Config#getLong(com.apimastery.config.ConfigGroup, java.lang.String, long)
     */
    @Override
    public long getLong(ConfigGroup cfgGrp, String cfgKey, long dfltValue) {
        return mConfig.getLong(cfgGrp, cfgKey, dfltValue);
    }

    /**
     * @see com.apimastery.config.Config#getString(com.apimastery.config.ConfigGroup, java.lang.String)
     */
    @Override
    public String getString(ConfigGroup cfgGrp, String cfgKey) {
        return mConfig.getString(cfgGrp, cfgKey);
    }

    /**
     * @see com.apimastery.config.Config#getString(com.apimastery.config.ConfigGroup, java.lang.String, java.lang.String)
     */
    @Override
    public String getString(ConfigGroup cfgGrp, String cfgKey, String dfltValue) {
        return mConfig.getString(cfgGrp, cfgKey, dfltValue);
    }

    /**
     * @see com.apimastery.config.Config#getObject(com.apimastery.config.ConfigGroup, java.lang.String)
     */
    @Override
    public Object getObject(ConfigGroup cfgGrp, String cfgKey) {
        return mConfig.getObject(cfgGrp, cfgKey);
    }

    /**
     * @see com.apimastery.config.Config#setValue(com.apimastery.config.ConfigGroup, java.lang.String, java.lang.Object)
     */
    @Override
    public void setValue(ConfigGroup cfgGrp, String cfgKey, Object obj) {
        // Writes go into the shared wrapped Config, so they are visible to every AppConfig that
        // wraps the same instance.
        mConfig.setValue(cfgGrp, cfgKey, obj);
    }

}
