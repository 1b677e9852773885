package com.braberix.config;

/**
 * Implemented by objects that hold an <code>AppConfigFactory</code>.
 * 
 */
public interface AppConfigFactoryUser {
    
    /**
     * Lets callers inject the factory; there is no ownership rule beyond get returning what was
     * set.
     */
    public void setAppConfigFactory(AppConfigFactory appConfigFactory);
    
    public AppConfigFactory getAppConfigFactory();

}
