package com.braberix.config;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * General-purpose application configuration factory registry.
 *
 * <p>
 * Instances of <code>AppConfigFactory</code> are not created directly.
 * Instead, they are obtained through the static methods of this class,
 * keyed by a unique config factory ID.
 * </p>
 *
 */
public class AbstractAppConfigFactory {

    /**
     * Class object is used so the logger-style names below stay correct if the class is renamed.
     */
    private static final Class<?> CLASS = AbstractAppConfigFactory.class;
    private static final String CLASS_NAME = CLASS.getName();
    
    /** Registry of AppConfigFactory instances. */
    private static final Map<String, AppConfigFactory> clAppConfigFactoryRegistry = new ConcurrentHashMap<>();
    
    /**
     * Returns an appConfigFactory instance with the specified configFactoryUid
     * (unique ID) and no default config context.
     * 
     * @param configFactoryUid  Unique ID of appConfigFactory to be returned.
     * 
     * @return  An instance of <code>AppConfigFactory</code> with the specified
     * config factory UID.
     */
    public synchronized static AppConfigFactory getAppConfigFactory(String configFactoryUid) {
        // ConfigContext.NullConfigContext will be used as default ConfigContext.
        return getAppConfigFactory(configFactoryUid, null);
    }
    
    /**
     * Returns an appConfigFactory instance with the specified configFactoryUid
     * (unique ID) and default config context.
     * 
     * @param configFactoryUid  Unique ID of appConfigFactory to be returned.
     * @param dfltConfigContext  Used as a default ConfigContext. Null defaults
     *                           to ConfigContext.NullConfigContext.
     * 
     * @return  An instance of <code>AppConfigFactory</code> with the specified
     * config factory UID.
     */
    public synchronized static AppConfigFactory getAppConfigFactory(String configFactoryUid, ConfigContext dfltConfigContext) {
        // Check args.
        String op = CLASS_NAME + ".getAppConfigFactory(String configFactoryUid, ConfigContext dfltConfigContext)";
        // Whitespace-only IDs are rejected as well as null ones.
        if (configFactoryUid == null || configFactoryUid.trim().isEmpty()) {
            throw new IllegalArgumentException(op + ": "
                    + "configFactory UID is null");
        }
        
        // Fetch the appConfigFactory instance with specified configFactoryUid.
        AppConfigFactory appConfigFactory = clAppConfigFactoryRegistry.get(configFactoryUid);
        // The first caller for a UID fixes its default context. Later calls with the same UID
        // return the existing factory and ignore dfltConfigContext. Both getters are synchronized,
        // so this check-then-put cannot create two factories for one UID.
        if (appConfigFactory == null) {
            appConfigFactory = new AppConfigFactory(configFactoryUid, dfltConfigContext);
            clAppConfigFactoryRegistry.put(configFactoryUid, appConfigFactory);
        }
        return appConfigFactory;
    }
    
    /**
     * Generates a new random and unique AppConfigFactory UID (name)
     * in UUID format.
     * @return Generated AppConfigFactory UID.
     */
    public static String genAppConfigFactoryUid() {
        // A fresh random UUID each call, 36 characters in 8-4-4-4-12 hex form, so factories
        // created with it never share a registry slot.
        String uid = UUID.randomUUID().toString();
        return uid;
    }
    
}
