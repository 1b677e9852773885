package com.braberix.proxy;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;

/**
 * <b>Description:</b> Builds an instance of {@link ProxyConfigs} from the application configuration.
 */
public class ProxyConfigsBuilder implements Builder<ProxyConfigs> {

    private AppConfigFactory mAppConfigFactory = null;

    // CONSTRUCTORS

    /**
     * @param appConfigFactory The application configuration factory to read the proxy configurations from.
     */
    public ProxyConfigsBuilder(AppConfigFactory appConfigFactory) {
        // The factory is not checked for null. build asks it for the app config on each call
        // rather than caching the result.
        mAppConfigFactory = appConfigFactory;
    }

    /**
     * @return The application configuration factory component.
     */
    public AppConfigFactory getAppConfigFactory() {
        return mAppConfigFactory;
    }

    // METHODS

    /**
     * Builds an instance of ProxyConfigs from the "braberix.proxy.configs" configuration value.
     * @return ProxyConfigs The proxy configs instance, or null if not configured.
     * @throws BuilderException If building the proxy configs fails.
     */
    @Override
    public ProxyConfigs build() throws BuilderException {
        // When "braberix.proxy.configs" is absent the result is null, so callers must handle a
        // missing ProxyConfigs.
        return SimPropsConfig.getValue(mAppConfigFactory.getAppConfig(),
                "braberix.proxy.configs",
                null);
    }

}
