/*
 * Keeps a factory UID and resolves it through the static registry on each call, creating a factory
 * with no default context if unregistered.
 */
package com.braberix.config;

/**
 * Looks up an <code>AppConfigFactory</code> by its unique ID.
 *
 */
public class AppConfigFactoryLocator {
    
    private String mAppConfigFactoryUid = null;

    public AppConfigFactoryLocator(String appConfigFactoryUid) {
        mAppConfigFactoryUid = appConfigFactoryUid;
    }
    
    public AppConfigFactory getAppConfigFactory() {
        // A null or blank UID is not checked in the constructor; it throws
        // IllegalArgumentException here instead.
        return AbstractAppConfigFactory.getAppConfigFactory(mAppConfigFactoryUid);
    }

}
