package com.braberix.config;

import com.apimastery.config.Config;
import com.apimastery.config.ConfigEngine;
import com.apimastery.config.ConfigFactory;
import com.apimastery.config.ConfigGroup;
import com.apimastery.config.ConfigHierarchy;
import com.apimastery.config.ConfigInspectorSupport;
import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Creates <code>AppConfig</code> instances backed by its own
 * <code>ConfigEngine</code>.
 *
 */
public final class AppConfigFactory {
  
	private static final Class<?> CLASS = AppConfigFactory.class;
    private static final String CLASS_NAME = CLASS.getName();
	private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /** The locale used by default. */
    static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    
    /** Builds a config hierarchy from the hierarchy of the config context. */
    private static ConfigFactory.ConfigHierarchyBuilder<ConfigContext> configHierarchyBuilder = new ConfigFactory.ConfigHierarchyBuilder<ConfigContext>() {
		// Shared by all factories, since it is static and holds no state of its own.
		public ConfigHierarchy buildConfigHierarchy(final ConfigContext cfgCtx, final Locale locale) {
		    return new ConfigHierarchy() {
				@Override
				public List<String> getHierarchy(ConfigGroup cfgGrp) {
				    // The group is ignored: every group sees the same hierarchy list from the
				    // context.
				    return cfgCtx.getHierarchy();
				}
		
				@Override
				public Locale getLocale() {
				    return locale;
				}
		    };
		}
    };
    
    /** Builds a cache key from the hierarchy levels and the locale. */
    static ConfigFactory.ConfigCacheKeyBuilder<ConfigContext> configCacheKeyBuilder = new ConfigFactory.ConfigCacheKeyBuilder<ConfigContext>() {
		public String buildConfigCacheKey(ConfigContext ctx, Locale locale) {
		    // Levels in order, each followed by "_", then the locale. Hierarchy ["systest","sims"]
		    // with Locale.ENGLISH gives "systest_sims_en". An empty hierarchy gives just "en".
		    StringBuilder sb = new StringBuilder();
		    List<String> hierarchy = ctx.getHierarchy();
		    for(String level : hierarchy) {
		        sb.append(level).append("_");
		    }
		    sb.append(locale.toString());
		    return sb.toString();
		}
    };
    
    /** Unique ID of this factory. */
    final private String mUid;
    /** The ConfigEngine instance used by this factory.*/
    final private ConfigEngine mConfigEngine;
    /** The ConfigFactory instance used by this factory.*/
    final private ConfigFactory<ConfigContext> mConfigFactory;
    /** Default ConfigContext for root appConfigs. */
    private ConfigContext mRootConfigContext = null;
    /** Default ConfigContext for all appConfigs. */
    final private ConfigContext mDfltConfigContext;

    AppConfigFactory(String appConfigFactoryUid, ConfigContext dfltConfigContext) {
        // Get the 'application' ConfigEngine.
        mConfigEngine = new ConfigEngine();
        // Each factory owns a separate engine, so config data loaded for one factory UID is not
        // seen by another.
        mConfigFactory = new ConfigFactory<ConfigContext>(mConfigEngine);
        mConfigFactory.setConfigCacheKeyBuilder(configCacheKeyBuilder);
        mConfigFactory.setConfigHierarchyBuilder(configHierarchyBuilder);
        
        // The root context is the first level of a multi-level default
        //  hierarchy; otherwise it is the default context itself.
        mDfltConfigContext = (dfltConfigContext != null)? dfltConfigContext: ConfigContext.NullConfigContext;
        mRootConfigContext = mDfltConfigContext;
        List<String> hierarchy = mDfltConfigContext.getHierarchy();
        // Hierarchy ["systest","certification","sims"] makes the root context
        // getContext("systest"). A single-level or null hierarchy keeps the default context as
        // root.
        if (hierarchy != null && hierarchy.size() > 1) {
            String rootLevel = hierarchy.get(0);
            mRootConfigContext = ConfigContext.getContext(rootLevel);
        }
        
        mUid = appConfigFactoryUid;
    }
    
    public String getUid() {
        return mUid;
    }
    
    public ConfigEngine getConfigEngine() {
        return mConfigEngine;
    }
    
	/**
	 * Returns the name of this factory's root config level.
	 */
	public String getRootLevel() {
	    // The root level is the first entry of the root context's hierarchy.
	    String rootLevel = getRootAppConfig().getConfigContext().getHierarchy().get(0);
	    return rootLevel;
	}
	
	/**
	 * Returns the app config for the root config context.
	 */
	public AppConfig getRootAppConfig() {
	    return getAppConfig(mRootConfigContext);
	}
	
	public AppConfig getAppConfig() {
	    AppConfig appConfig = getAppConfig(mDfltConfigContext);
	    return appConfig;
	}
	
	public AppConfig getAppConfig(ConfigContext configContext) {
        // Use the default locale.
        return getAppConfig(configContext, DEFAULT_LOCALE);
	}
	
	public AppConfig getAppConfig(AppConfig appConfig, String levelName) {
	    return getAppConfig(appConfig, levelName, DEFAULT_LOCALE);
	}
	
	public AppConfig getAppConfig(AppConfig appConfig, String levelName, Locale locale) {
	    // The child context is derived from the given config's context plus levelName, then
	    // resolved with the requested locale.
	    ConfigContext configContext = ConfigContext.getContext(appConfig.getConfigContext(), levelName);
        return getAppConfig(configContext, locale);
    }
	
	/**
	 * Returns the app config for the given context and locale.
	 * 
	 * @param configContext
	 * @param locale
	 * @return
	 */
	private AppConfig getAppConfig(ConfigContext configContext, Locale locale) {
	    // Check args.
	    String op = CLASS_NAME + ".getAppConfig(ConfigContext, Locale)";
	    // Both checks run before the config factory is touched, so a bad argument never reaches
	    // the engine.
	    if (configContext == null) {
	        throw new IllegalArgumentException(op + ": "
	                + "ConfigContext param cannot be null");
	    }
	    if (locale == null) {
	        throw new IllegalArgumentException(op + ": "
	                + "Locale param cannot be null");
	    }
		// The config factory was given the cache key builder above, so contexts with equal levels
		// and the same locale share one key.
		Config config = mConfigFactory.getConfig(configContext, locale);
		AppConfig appConfig = toAppConfig(configContext, config, locale);
		return appConfig;
	}

    // Converts the specified Config object to an AppConfig object, and
	//  returns it.
    private static AppConfig toAppConfig(ConfigContext configContext, Config config, Locale locale) {
        // The locale is not stored; the AppConfig carries only the context and the config.
        return new AppConfig(configContext, config);
    }

    /**
     * Returns all config entries of the given group whose key equals the
     * given name and whose value is assignable to the given class.
     * 
     * @param cfgGrp
     * @param cfgNameCmpString
     * @param cfgEntryDataClass
     * @return
     */
	public <T> List<T> getAppConfigsByName(
	        final ConfigGroup cfgGrp,
	        final String cfgNameCmpString,
	        final Class<T> cfgEntryDataClass) {
	    
	    // Check args.
	    if (cfgGrp == null
	        || cfgNameCmpString == null || cfgNameCmpString.trim().length() <= 0
	        || cfgEntryDataClass == null) {
	        // Bad arguments give an immutable empty list instead of an exception. Real results
	        // come back in a mutable LinkedList.
	        return Collections.emptyList();
	    }
	    
	    // Create an empty result list.
	    final List<T> objects = new LinkedList<T>();
        
	    // Start inspecting ...
	    final String cfgGroupName = cfgGrp.getGroupName();
	    // Walks every node of this factory's engine, so matches from several hierarchy levels or
	    // locales can all be returned, in inspection order.
	    mConfigEngine.inspectAll(new ConfigInspectorSupport() {
	        
	        boolean mProcessFlag = false;
	        
	        // Sets the flag per node. processEntry relies on begNode having been called for the
	        // node whose entries follow.
	        public void begNode(final String hierarchyLevel, final Locale locale, final String groupName) {
	            String op = CLASS_NAME + "$ConfigInspector.begNode(String hierarchyLevel, Locale, String groupName)";
	            if (LOGGER.isDebugEnabled()) {
	                LOGGER.debug(op + ": "
	                        + "At hierarchyLevel=" + hierarchyLevel
	                        + "; searching for cfgGroupName=" + cfgGroupName
	                        + "; comparing against groupName=" + groupName);
	            }
	            if (cfgGroupName.equals(groupName)) {
	                mProcessFlag = true;
	            } else {
	                mProcessFlag = false;
	            }
	        }

	        public void processEntry(final String key, final Object obj) {
	            if (!mProcessFlag) {
	                // Skip above if cfgGroupName does not equal groupName
	                //  specified in last begNode() call.
	                return;
	            }
	            
	            // Null values are skipped. The key must match exactly and is case-sensitive.
	            if (obj != null && cfgNameCmpString.equals(key)) {
	                boolean isAssignableFrom = cfgEntryDataClass.isAssignableFrom(obj.getClass());
	                if (isAssignableFrom) {
	                    // This entry matched both the groupName & cfgNameCmpString
	                    //  key search criteria and is of the requested type.
	                    @SuppressWarnings("unchecked")
	                    T castedObj = (T)obj;
	                    objects.add(castedObj);
	                }
	            }
	       }
	    });
	    return objects;
	}
	
}
