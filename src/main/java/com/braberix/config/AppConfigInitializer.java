package com.braberix.config;

import com.apimastery.config.ConfigEngine;
import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigInspectorSupport;
import com.apimastery.config.FileConfigResource;
import com.apimastery.config.PropsOnSysClasspathConfigNodeLoader;
import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;

/**
 * Initializes the application configuration framework.
 *
 */
public class AppConfigInitializer {
    
    private static final Class<?> CLASS = AppConfigInitializer.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);
	private static final String INIT_METHOD_SPEC = CLASS_NAME + ".init";
	
	private boolean mIsInitialized = false;
	private String mRootConfigDir = "";
	/**
	 * Static, so shared by all initializers. Only these locales are primed by primeConfigData.
	 */
	private static Locale[] mSupportedLocales = new Locale[] { AppConfigFactory.DEFAULT_LOCALE };

    /** Holds the list of base directories. */
    private String[] mBaseConfigDirs = null;
	
	/** Maps each hierarchy level to its folder. */
	private Map<String,String> mHierarchyLevelToFolderMap = Collections.emptyMap();

	/** Resolves the folder for a config hierarchy level. */
    private final ConfigLevelToFolderStrategy mCfgLevelToFolderStrategy = new ConfigLevelToFolderStrategy() {
        /** Returns the folder for given hierarchyLevelPos & hierarchyLevel. */
        public String getFolder(int hierarchyLevelPos, String hierarchyLevel) {
            // These built-in levels live in a folder under the root level.
            if ("braberix-simlet-404".equals(hierarchyLevel)) {
                // Evaluated lazily. These branches need mAppConfigFactory, which init assigns
                // right after SimPropsConfig.init receives this strategy.
                String rootLevel = mAppConfigFactory.getRootLevel();
                String folder = new File(rootLevel, "braberix-simlet-404").toString();
                return folder;
            }
            else if ("braberix-proxy-connect".equals(hierarchyLevel)) {
                String rootLevel = mAppConfigFactory.getRootLevel();
                String folder = new File(rootLevel, "braberix-proxy-connect").toString();
                return folder;
            }
            else {
                // Unknown levels yield null. The map maps each level name to a folder of the same
                // name.
                return mHierarchyLevelToFolderMap.get(hierarchyLevel);
            }
        }
    };
    
    /** The app config factory created by init. */
    private AppConfigFactory mAppConfigFactory = null;
    
    public AppConfigInitializer() {
    }
    
    public AppConfigFactory init(String rootConfigDir, String configDirs) {
        // Check args.
        String op = CLASS_NAME + ".init(String rootConfigDir, String configDirs)";
        // Repeated calls return the first factory and ignore the new arguments.
        if (mIsInitialized) {
            return mAppConfigFactory;
        }
        if (rootConfigDir == null) {
            // Root simlet script dir is null: set up API Simulator
            //  for default configuration.
            ConfigContext dfltConfigContext = ConfigContext.getContext((""));
            // Initialize SimProperties access or more specifically
            //  the SimPropsLookup object used by the SimProperties
            //  static class, and the AppFactoryUID
            SimPropsConfig.init("", mCfgLevelToFolderStrategy);
            // On the null-root path no property values are set and no config groups are
            // discovered.
            mAppConfigFactory = AbstractAppConfigFactory.getAppConfigFactory(
                    AbstractAppConfigFactory.genAppConfigFactoryUid(),
                    dfltConfigContext);
            
            mIsInitialized = true;
            // And finally return.
            return mAppConfigFactory;
        }
        
        // Accepts a directory, a URL whose file part is a directory, or a "jar:" URL. Anything
        // else comes back as given.
        mRootConfigDir = initConfigFileResourceRoot(rootConfigDir);
        if (mRootConfigDir == null) {
            throw new IllegalArgumentException(op + ": "
                    + "failed to initialize the configuration "
                    + "file resource root folder=[" + rootConfigDir + "]");
        }
        
        /*
         * Initialize baseConfigDirs array as follows:
         * Convert a comma delimited configDirs arg, for example:
         *    "systest,certification"
         * to an array of strings that looks like this:
         *    [0] = "systest"
         *    [1] = "certification"
         */
        mBaseConfigDirs = (configDirs != null)? configDirs.split(","): null;
        
        /*
         * Initialize hierarchy for both baseConfigDirs & rootConfigDir:
         * rootConfigDir is the final hierarchy entry.
         * 
         * 1. Cache in hierarchy map for faster lookups.
         * 2. Cache in hierarchy list to traverse in order.
         */
        Map<String,String> hierarchyMap = new HashMap<String,String>();
        // Order matters: base directories first, then the root directory last.
        List<String> hierarchyList = new ArrayList<String>(1);
        /*
         * Stage #1 baseConfigDirs entries
         */
        if (mBaseConfigDirs != null) {
            for (int i=0; i < mBaseConfigDirs.length; i++) {
                // Entries are not trimmed, so "a, b" gives the level " b".
                String hierarchyLevel = mBaseConfigDirs[i];
                if (hierarchyLevel != null) {
                    // A repeated name is stored once in the map but appears twice in the list.
                    hierarchyMap.put(hierarchyLevel, hierarchyLevel);
                    hierarchyList.add(hierarchyLevel);
                }
            }
        }
        /*
         * Stage #2 rootConfigDir entry
         */
        hierarchyList.add(rootConfigDir);
        hierarchyMap.put(rootConfigDir, rootConfigDir);
        mHierarchyLevelToFolderMap = Collections.unmodifiableMap(hierarchyMap);
        
        /*
         * Initialize the default config context.
         */
        ConfigContext dfltConfigContext = null;
        // Without configDirs the default context stays null, so the factory falls back to
        // NullConfigContext and mBaseConfigDirs stays null. With "systest,certification" and root
        // "sims", mBaseConfigDirs becomes ["systest","certification","sims"] and the root config
        // level is "systest".
        if (mBaseConfigDirs != null) {
            mBaseConfigDirs = hierarchyList.toArray(new String[hierarchyList.size()]);
            dfltConfigContext = ConfigContext.getContext(mBaseConfigDirs);
        }

        // Set before discovery, because getConfigFileResourceRoot throws while the flag is false.
        mIsInitialized = true;

        SimPropsConfig.init(mRootConfigDir, mCfgLevelToFolderStrategy);
        String appConfigFactoryUid = AbstractAppConfigFactory.genAppConfigFactoryUid();
        mAppConfigFactory = AbstractAppConfigFactory.getAppConfigFactory(appConfigFactoryUid, dfltConfigContext);
        
        AppConfig rootAppConfig = mAppConfigFactory.getRootAppConfig();
        /*
         * Set some built-in simulator property values on the root config.
         */
        SimPropsConfig.setValue(rootAppConfig, "braberix.config.paths", configDirs);
        SimPropsConfig.setValue(rootAppConfig, "braberix.simlets.path", rootConfigDir);
        SimPropsConfig.setValue(rootAppConfig, "braberix.configfactory.id", appConfigFactoryUid);
        // getParent is null when the root path has no parent segment.
        SimPropsConfig.setValue(rootAppConfig, "braberix.sim.path", new File(mRootConfigDir).getParent());
        // Holds the full hierarchy including the root directory, or null without configDirs.
        SimPropsConfig.setValue(rootAppConfig, "braberix.config.hierarchy", mBaseConfigDirs);
        
        // Must follow factory creation, because discovery loads into the factory's engine.
        discoverConfigGroups();
        debugInitializedConfigGroups();
        
        return mAppConfigFactory;
    }
    
    // Returns null if rootConfigDir is null; otherwise the directory path,
    //  a "jar:" URL as is, or the argument unchanged if not found.
    private static String initConfigFileResourceRoot(String rootConfigDir) {
        String om = CLASS_NAME + ".initConfigFileResourceRoot(String rootConfigDir)";
        
        if (rootConfigDir == null) {
            return null;
        }
        
        File file = new File(rootConfigDir);
        if (!file.isDirectory()) {
            // Try if this is a URL resource.
            try {
                // "file:/opt/sims" yields the path "/opt/sims". A plain path with no scheme throws
                // MalformedURLException and falls through.
                URL url = new URL(rootConfigDir);
                String path = url.getFile();
                File urlFile = new File(path);
                if (urlFile.isDirectory()) {
                    file = urlFile;
                    return file.getPath();
                } else if (rootConfigDir.startsWith("jar:")) {
                    // Assume a URI prefix for a jar or zip file resource. The
                    //  configuration loader will use it to detect how to treat
                    //  the content of this configuration root directory.
                    return rootConfigDir;
                }
                
            } catch (MalformedURLException e) {
                // Not a url or otherwise.
            }

            // Logged at warn level, but only when debug is enabled.
            if (LOGGER.isDebugEnabled()) {
                LOGGER.warn(om + ": "
                        + "the configuration root folder '" + rootConfigDir + "' not found");
            } 

            // An unresolved path is still returned, so init continues with it.
            return rootConfigDir;
        }
        
        return file.getPath();
    }
    
    private void discoverConfigGroups() {
        discoverConfigGroupsPerConfigFile();
    }
    
    private void debugInitializedConfigGroups() {
        String om = CLASS_NAME + ".debugInitializedConfigGroups()";
        // Return immediately if logger is not enabled.
        if (!LOGGER.isDebugEnabled()) {
            return;
        }
        // Debug ...
        StringBuilder sb = new StringBuilder();
        sb.append("Discovered ");
        sb.append(ConfigGroup.getConfigGroupRegistry().count());
        sb.append(" config groups:");
        sb.append("\n");
        for (Iterator<?> itr = ConfigGroup.getConfigGroupRegistry().iterator(); itr.hasNext(); ) {
            ConfigGroup next = (ConfigGroup)itr.next();
            sb.append(next.getGroupName());
            sb.append("\n");
        }
        LOGGER.debug(om + ": " + sb.toString());
    }
    
    /** Returns the configuration's root folder. */
    private String getConfigFileResourceRoot() {
        if (!mIsInitialized) {
            processNotInitializedError(".getConfigFileResourceRoot()");
        }
        return mRootConfigDir;
    }
    
    /**
     * Returns how many listed classes were loaded, counting those that have no init method.
     * TreeMap order means classes initialize in key order, not file order.
     */
    private int discoverConfigGroupsPerConfigFile() {
        String om = CLASS_NAME + ".discoverConfigGroupsPerConfigFile()";
        PropsOnSysClasspathConfigNodeLoader cfgLoader = new PropsOnSysClasspathConfigNodeLoader();
        FileConfigResource cfgRsrc = new FileConfigResource("config_classes", "properties", false, cfgLoader);
        // Create a config group "config-groups".
        ConfigGroup cfgGrp = new ConfigGroup("config-groups", cfgRsrc) {};
        Locale locale = null;
        String resourceName = cfgRsrc.getResourceName(locale);
        ConfigEngine engine = mAppConfigFactory.getConfigEngine();
        // Load the config-groups data into the engine.
        engine.getValue("", locale, cfgGrp, "blah-key", null);
        final TreeMap<String,String> sortedConfigClasses = new TreeMap<String,String>();
        final ConfigGroup configGroup = cfgGrp;
        engine.inspect("", locale, configGroup, new ConfigInspectorSupport() {
            @Override
            public void processEntry(String key, Object obj) {
                // Only collecting class names.
                if (obj instanceof String) {
                    // Only String values are taken as class names; anything else is dropped.
                    sortedConfigClasses.put(key, (String)obj);
                }
            }
        });
        int configClassesInitCount = 0;
        // Initialize arg types & values.
        Class<?>[] initArgTypes = new Class<?>[] { String.class, ConfigLevelToFolderStrategy.class };
        String rootConfigDir = getConfigFileResourceRoot();
        Object[] initArgVals = new Object[] { rootConfigDir, mCfgLevelToFolderStrategy };
        // Process config classes ...
        for (Iterator<String> itr = sortedConfigClasses.keySet().iterator(); itr.hasNext(); ) {
            String key = itr.next();
            String className = sortedConfigClasses.get(key);
            try {
                // Attempt to load the class.
                Class<?> cfgClass = Class.forName(className);
                // Attempt to invoke a static init(String rootConfigDir, ConfigLevelToFolderStrategy).
                //  If not found, attempt to invoke a static init(). Otherwise, just ignore.
                Method initMethod = null;
                Object[] argValsToUse = null;
                try {
                    // Prefers a public init(String, ConfigLevelToFolderStrategy) and falls back to
                    // a public no-arg init. The method is invoked with a null target, as for a
                    // static method.
                    initMethod = cfgClass.getMethod("init", initArgTypes);
                    argValsToUse = initArgVals;
                } catch (NoSuchMethodException e) {
                    try {
                        initMethod = cfgClass.getMethod("init", (Class<?>[]) null);
                        argValsToUse = null;
                    } catch (NoSuchMethodException | SecurityException e2) {
                        e.printStackTrace();
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
                // Attempt to invoke; if invoke fails, trap any exceptions.
                if (initMethod != null) {
                    try {
                        // Failures inside init are printed and the loop continues with the next
                        // class.
                        initMethod.invoke(null, argValsToUse);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }
                // Bump counter.
                configClassesInitCount++;
                // Log a message if enabled.
                if (LOGGER.isDebugEnabled()) {
                    LOGGER.debug(om + ": "
                            + "loaded class=" + className
                            + " defined in " + resourceName);
                    
                }
            } catch (ClassNotFoundException e) {
                // A missing class is logged and not counted.
                String msg = CLASS_NAME + om + ": class=" + className + " defined in " + resourceName + " not found";
                if (LOGGER.isWarnEnabled()) {
                    LOGGER.warn(msg);
                }
            }
        }
        return configClassesInitCount;
    }
    
	// Throws an exception reporting that init has not been called.
    private void processNotInitializedError(String op) {
        throw new IllegalStateException(op + ": "
                + "App.Config.Management Framework not initialized!"
                + " Call " + INIT_METHOD_SPEC + " first at startup.");
    }
    
    /**
     * Logs all configuration data at debug level.
     */
    public void debugConfigData() {
        debugConfigData(mAppConfigFactory.getConfigEngine());
    }

    /**
     * Logs all configuration data of the given engine at debug level.
     */
    private void debugConfigData(final ConfigEngine engine) {
        if (!LOGGER.isDebugEnabled()) {
            return;
        }
        
        engine.inspectAll(new ConfigInspectorSupport() {
            public void begNode(final String levelLabel, final Locale level, final String cfgGrpName) {
                String op = CLASS_NAME + "$ConfigInspector.begNode(String hierarchyLevel, Locale, String groupName)";
                LOGGER.debug(op + ": "
                        + "groupName=" + cfgGrpName + "; "
                        + "hierarchyLevel=" + levelLabel);
            }
            public void processEntry(String key, Object obj) {
                String op = CLASS_NAME + "$ConfigInspector.processEntry(key,value)";
                // For Spring bean registries, the bean names are logged as well as the value.
                if (obj instanceof BeanDefinitionRegistry) {
                    BeanDefinitionRegistry registry = (BeanDefinitionRegistry)obj;
                    String[] beanNames = registry.getBeanDefinitionNames();
                    String beanNamesString = Arrays.toString(beanNames);
                    LOGGER.debug(op + ": "
                            + "key=" + key + "; "
                            + "value=" + obj + "; "
                            + "beansNames=" + beanNamesString);
                } else {
                    LOGGER.debug(op + ": "
                            + "key=" + key + "; "
                            + "value=" + obj);
                }
            }
            public void endNode() {
                String op = CLASS_NAME + "$ConfigInspector.endNode()";
                LOGGER.debug(op);
            }
        });
    }

    public void primeConfigData() {
        // Check arg.
        String op = CLASS_NAME + ".primeConfigData()";
        // After a null-root init, the resource root is "" and mBaseConfigDirs is null.
        if (!mIsInitialized) {
            processNotInitializedError(op);
        }
        
        String rootCfgDirStr = getConfigFileResourceRoot();
        
        ConfigEngine configEngine = mAppConfigFactory.getConfigEngine();
        
        AppConfigPrimer primer = new AppConfigPrimer(configEngine, rootCfgDirStr);
        // These top-level branches under the root are not loaded as config.
        primer.addDirectoryBranchToSkip("bin");
        primer.addDirectoryBranchToSkip("config");
        primer.addDirectoryBranchToSkip("lib");
        primer.addDirectoryBranchToSkip("logs");
        primer.addDirectoryBranchToSkip("scripts");
        
        // Uses the full hierarchy built by init, or null when no configDirs were given.
        primer.setConfigHierarchyBuilder(new PrimingConfigHierarchyBuilder(mBaseConfigDirs));
        primer.prime(mSupportedLocales);
    }
	

}
