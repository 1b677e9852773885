package com.braberix;

import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.SimPropsConfig;
import com.braberix.launcher.AbstractLaunchable;
import com.braberix.launcher.AdminServerConfig;
import com.braberix.launcher.Launchable;
import com.braberix.simulator.SimulatorServer;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * A generic API simulator component that instantiates the simulator server to launch and
 * configures its admin server.
 * <p>
 * To create a specific API simulator application, write a class extending this class.
 */
public abstract class BrabeRixBase extends AbstractLaunchable {

    /**
     * Each default applies only when the matching braberix.admin.* property is absent from the
     * root configuration.
     */
    private static final String DFLT_ADMIN_HOST = "127.0.0.1";
    private static final int DFLT_ADMIN_PORT = 6190;
    private static final String DFLT_ADMIN_KEY = "braberix";

    private String mHost = "localhost";
    private int mPort = 6090;
    private int mAdminPort = DFLT_ADMIN_PORT;
    private String mAdminSecret = null;
    private boolean mExitVmUponStop = true;

    protected BrabeRixBase(String[] launcherArgs) {
        super(launcherArgs);
    }

    public String getHost() {
        return this.mHost;
    }

    public int getPort() {
        return this.mPort;
    }

    public int getAdminPort() {
        return this.mAdminPort;
    }

    public String getAdminSecret() {
        return this.mAdminSecret;
    }

    public boolean getExitVmUponStop() {
        return mExitVmUponStop;
    }

    public void setExitVmUponStop(boolean exitVmUponStop) {
        this.mExitVmUponStop = exitVmUponStop;
    }

    /**
     * SimulatorConfig component implementations are discovered at runtime via Java's ServiceLoader
     * mechanism.
     */
    private static final ServiceLoader<SimulatorConfig> _SimulatorConfigLoader =
            ServiceLoader.load(SimulatorConfig.class);

    /**
     * Returns the first provider that ServiceLoader discovers, or null when none is registered.
     * getLaunchable dereferences the result, so at least one SimulatorConfig provider must be
     * present.
     */
    private SimulatorConfig lookupSimulatorConfig() {
        SimulatorConfig simulatorConfig = null;
        Iterator<SimulatorConfig> iter = _SimulatorConfigLoader.iterator();
        if (iter.hasNext()) {
            simulatorConfig = iter.next();
        }
        return simulatorConfig;
    }

    @Override
    protected Launchable getLaunchable() {
        // getAppConfigFactory must already return an initialized factory when the server is
        // created.
        AppConfig rootAppConfig = this.getAppConfigFactory().getAppConfig();
        SimulatorConfig simcfg = lookupSimulatorConfig();
        SimulatorServer simServer = simcfg.getSimulatorServer(rootAppConfig);
        return simServer;
    }

    @Override
    protected AdminServerConfig initAdminServerConfig() {
        AppConfig rootAppConfig = this.getAppConfigFactory().getAppConfig();
        // setExitVmUponStop takes effect only if it is called before this method runs.
        AdminServerConfig adminServerConfig = new AdminServerConfig();

        // Exit VM upon stopping admin server
        adminServerConfig.setExitVmFlag(getExitVmUponStop());

        // Admin server host
        String key = "braberix.admin.host";
        String value = SimPropsConfig.getValue(rootAppConfig, key, DFLT_ADMIN_HOST);
        adminServerConfig.setHost(value);

        // Admin server port
        key = "braberix.admin.port";
        Integer intValue = SimPropsConfig.getValue(rootAppConfig, key, DFLT_ADMIN_PORT);
        adminServerConfig.setPort(intValue.intValue());

        // Admin server key/passphrase
        key = "braberix.admin.key";
        value = SimPropsConfig.getValue(rootAppConfig, key, DFLT_ADMIN_KEY);
        String adminSecret = value;
        adminServerConfig.setAuthKey(adminSecret);

        return adminServerConfig;
    }

    protected abstract String getLoggingName();
    protected abstract Launchable.Command doInit(String[] launcherArgs);
    public abstract AppConfigFactory getAppConfigFactory();
}
