/*
 * Holds the static configuration group for a properties file named sim, plus the property key
 * names used to read it. init builds the group from a root folder and a folder strategy, then sets
 * the initialized flag. getValue and setValue then pass that group to a caller-supplied AppConfig.
 * Until init runs, the group field is null and is handed to AppConfig as is, so init must come
 * first.
 */
package com.braberix.config;

import com.apimastery.config.ConfigGroup;
import com.apimastery.config.FileConfigResource;

public class SimPropsConfig
{
    private static boolean clIsInitialized = false;
    public static final String CONFIG_GROUP_NAME = "SimProps";
    private static final String CONFIG_FILE_NAME = "sim";
    private static final String CONFIG_FILE_EXTENSION = "properties";

    /**
     * Replaced on each init call; getValue and setValue read whichever group was assigned last.
     */
    private static ConfigGroup CONFIG;


    public static boolean isInitialized() {
        return clIsInitialized;
    }


    public static void init(String configRoot, ConfigLevelToFolderStrategy folderStrategy)
    {
        // Create config node loader based on this strategy.
        PropertyConfigNodeLoader2 loader = new PropertyConfigNodeLoader2(configRoot, folderStrategy);
        FileConfigResource resource = new FileConfigResource(CONFIG_FILE_NAME, CONFIG_FILE_EXTENSION, false, loader);
        // The empty braces make an anonymous subclass of ConfigGroup rather than a plain instance
        // of it.
        CONFIG = new ConfigGroup(CONFIG_GROUP_NAME, resource) { };
        // Set only after the group is assigned and never cleared, so it stays true across later
        // init calls.
        clIsInitialized = true;
    }


    /**
     * Returns defaultValue only when AppConfig yields null. The cast to T is unchecked, so a
     * stored value of another type is not caught here and fails later where the caller uses it.
     * For example, getValue(cfg, PROP_SIM_PORT, 8080) gives 8080 when the key is unset.
     */
    public static <T> T getValue(AppConfig config, String key, T defaultValue)
    {
        Object value = config.getObject(CONFIG, key);
        return (value != null) ?
                (T) value :
                defaultValue;
    }


    public static void setValue(AppConfig config, String key, Object value) {
        config.setValue(CONFIG, key, value);
    }



    // Public configuration property names
    public static final String PROP_APP_CONFIG_FACTORY_ID = "braberix.configfactory.id";

    public  static final String PROP_SIM_HOST = "braberix.host";
    public  static final String PROP_SIM_PORT = "braberix.port";
    public  static final String PROP_ADMIN_HOST = "braberix.admin.host";
    public  static final String PROP_ADMIN_PORT = "braberix.admin.port";
    public  static final String PROP_ADMIN_KEY = "braberix.admin.key";
    public  static final String PROP_SIMLET_DEFAULT = "simlet.default";
    public  static final String PROP_SIMLET_CHARSET = "simlet.charset";
    public  static final String PROP_CONFIG_PATHS = "braberix.config.paths";
    public  static final String PROP_SIMLETS_PATH = "braberix.simlets.path";
    public  static final String PROP_SIM_PATH = "braberix.sim.path";
    public  static final String PROP_CONFIG_HIERARCHY = "braberix.config.hierarchy";

    /**
     * Simlet names used as values, not as property keys.
     */
    public  static final String DEFAULT_SIMLET = "braberix-simlet-404";
    public  static final String PROXY_CONNECT_SIMLET = "braberix-proxy-connect";

    public  static final String PROP_TLS_DFLT_KEY_STORE = "braberix.tls.default.key_store";
    public  static final String PROP_TLS_DFLT_KEY_STORE_PASSWORD = "braberix.tls.default.key_store.password";
    public  static final String PROP_TLS_DFLT_KEY_PASSWORD = "braberix.tls.default.key_password";
    public  static final String PROP_TLS_KEY_STORE = "braberix.tls.key_store";
    public  static final String PROP_TLS_KEY_STORE_PASSWORD = "braberix.tls.key_store.password";
    public  static final String PROP_TLS_KEY_PASSWORD = "braberix.tls.key_password";
    public  static final String PROP_TLS_SELF_SIGNED_CERT_FQDN = "braberix.tls.self_signed_cert.fqdn";
    public  static final String PROP_TLS_CERTIFICATE = "braberix.tls.certificate";
    public  static final String PROP_TLS_PRIVATE_KEY = "braberix.tls.private_key";

    public  static final String PROP_PROXY_CONFIGS = "braberix.proxy.configs";


////////////////////////////////////////////////////////////////////////////////
// Constructors are private to prevent instantiation of class
////////////////////////////////////////////////////////////////////////////////

    private SimPropsConfig() { }


}
