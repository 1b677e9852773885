package com.braberix.config;

import com.apimastery.config.ConfigGroup;
import com.apimastery.config.FileConfigResource;

import org.springframework.beans.factory.ListableBeanFactory;

/**
 * Static-only holder for the "SimletConfig" configuration group: per simlet folder, the Spring
 * beans of its simlet-config.xml or simlet.yaml, kept under the key "simlet.beans". Listed in
 * config_classes.properties, so AppConfigInitializer calls init at start.
 */
public class SimletConfig
{
    public static final String CONFIG_GROUP_NAME = "SimletConfig";
    public static final String KEY_BEANS = "simlet.beans";
    private static final String CONFIG_FILE_NAME = "simlet-config";
    private static final String CONFIG_FILE_EXTENSION = "xml";

    private static ConfigGroup CONFIG;


    /**
     * A second call replaces the group. The group reads the simlet files of the folder that the
     * given root and strategy give for each level.
     */
    public static void init(String rootConfigDir, ConfigLevelToFolderStrategy folderStrategy)
    {
        SimletConfigNodeLoader loader = new SimletConfigNodeLoader(rootConfigDir, folderStrategy);
        FileConfigResource resource = new FileConfigResource(CONFIG_FILE_NAME, CONFIG_FILE_EXTENSION, false, loader);
        CONFIG = new ConfigGroup(CONFIG_GROUP_NAME, resource) { };
    }


    /** Null before init. */
    public static ConfigGroup getConfigGroup() {
        return CONFIG;
    }


    /**
     * Returns the bean factory of the simlet, or null when the simlet has neither file.
     */
    public static ListableBeanFactory getBeanFactory(AppConfig simletConfig)
    {
        Object value = simletConfig.getObject(CONFIG, KEY_BEANS);
        return (value instanceof ListableBeanFactory) ? (ListableBeanFactory) value : null;
    }


    private SimletConfig() { }
}
