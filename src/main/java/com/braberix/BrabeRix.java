package com.braberix;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;
import com.braberix.launcher.AbstractLaunchable;
import com.braberix.launcher.AdminServer;
import com.braberix.launcher.Launchable;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Launch an API Simulator.
 */
public class BrabeRix extends AbstractLaunchable {
    //----------------------------------
    // Constants
    //----------------------------------

    private static final Class<?> CLASS = BrabeRix.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);
    private static final String PROGRAM_NAME =
            CLASS.getSimpleName();
    private static final String LOGGING_NAME = "API Simulator";

    private static final String DFLT_ADMIN_HOST = "127.0.0.1";
    private static final int DFLT_ADMIN_PORT = 6190;
    private static final String DFLT_ADMIN_KEY = "braberix";


    //----------------------------------
    // Properties
    //----------------------------------

    @Override
    protected String getLoggingName() {
        return LOGGING_NAME;
    }

    private String mHost = "localhost";
    private int mPort = 6090;
    private int mAdminPort = 6091;
    private String mAdminSecret = null;

    private AppConfigFactory mAppConfigFactory = null;

    private boolean mExitVmUponStop = true;

    public String getHost() { return mHost; }
    public int getPort() { return mPort; }
    public int getAdminPort() { return mAdminPort; }
    public String getAdminSecret() { return mAdminSecret; }

    public boolean getExitVmUponStop() { return mExitVmUponStop; }
    public void setExitVmUponStop(boolean exitVmUponStop) { mExitVmUponStop = exitVmUponStop; }

    //----------------------------------
    // Constructors
    //----------------------------------

    public BrabeRix(String[] args) {
        super(args);
    }


    //----------------------------------
    // Methods
    //----------------------------------

    /**
     * Parses the command line args and initializes the application configs.
     */
    @Override
    protected Launchable.Command doInit(String[] args) {
        // The init object both parses the arguments and builds the config factory. The factory is
        // kept here because getLaunchable and initAdminServer read it, so doInit must run before
        // either of them.
        BrabeRixInit apiSimInit = new BrabeRixInit(PROGRAM_NAME);
        Launchable.Command command = apiSimInit.init(args);
        mAppConfigFactory = apiSimInit.getAppConfigFactory();
        return command;
    }

    /**
     * One static loader serves every instance. ServiceLoader caches the providers it instantiates,
     * so later lookups reuse the same SimulatorConfig objects.
     */
    private static final ServiceLoader<SimulatorConfig> _SimulatorConfigLoader =
            ServiceLoader.load(SimulatorConfig.class);

    /**
     * Iterate through the "registered" SimulatorConfig classes and return
     * the first one. Internally relies on the Java ServiceLoader that enables
     * easy discovery and use of service providers. Returns 'null' when no
     * service provider class was found.
     * @return a SimulatorConfig object (i.e. "extension") or 'null'.
     */
    private SimulatorConfig lookupSimulatorConfig() {
        SimulatorConfig config = null;
        Iterator it = _SimulatorConfigLoader.iterator();
        // Only the first provider in discovery order is used. Other registered providers are
        // ignored, and the order follows the classpath.
        if (it.hasNext()) {
            config = (SimulatorConfig) it.next();
        }
        return config;
    }

    /**
     * Creates and returns an object to be launched. The simulator server
     * is given the AppConfig object that holds its configuration data.
     * @return instance of the simulator server.
     */
    @Override
    protected Launchable getLaunchable() {
        SimulatorConfig simConfig = lookupSimulatorConfig();
        // The server gets the AppConfig produced by the factory that doInit created.
        return simConfig.getSimulatorServer(mAppConfigFactory.getAppConfig());
    }

    /**
     * Get the initialization data for the admin server.
     * @return an instance of AdminServer.InitContext
     * @see AdminServer.InitContext
     */
    @Override
    protected AdminServer.InitContext initAdminServer() {
        AppConfig appConfig = mAppConfigFactory.getAppConfig();
        AdminServer.InitContext adminInitData = new AdminServer.InitContext();

        // The admin server receives the exit flag, so callers that set it to false keep the JVM
        // running after a stop.
        adminInitData.setExitVmFlag(getExitVmUponStop());

        // Each admin setting falls back to the class default only when the property is absent.
        // Command line values reach this point because BrabeRixInit.processAdminArgs writes
        // them into the root config under these same property names.
        adminInitData.setHost(SimPropsConfig.getValue(appConfig, "braberix.admin.host", DFLT_ADMIN_HOST));
        // The port is an Integer from the command line but may be text from a properties file.
        Object adminPort = SimPropsConfig.getValue(appConfig, "braberix.admin.port", (Object) DFLT_ADMIN_PORT);
        adminInitData.setPort(Integer.parseInt(adminPort.toString().trim()));
        adminInitData.setAuthKey(SimPropsConfig.getValue(appConfig, "braberix.admin.key", DFLT_ADMIN_KEY));

        return adminInitData;
    }

    public AppConfigFactory getAppConfigFactory() {
        return mAppConfigFactory;
    }


    //----------------------------------
    // main() function
    //----------------------------------

    public static void main(String[] args) {
        // The guard skips the three banner calls entirely when info logging is off.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("+--------------------------+");
            LOGGER.info("| A P I  S i m u l a t o r |");
            LOGGER.info("+--------------------------+");
        }

        BrabeRix brabeRix = new BrabeRix(args);
        brabeRix.launch();
    }

}
