package com.braberix;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.config.AppConfig;
import com.braberix.config.AppConfigFactory;
import com.braberix.config.AppConfigInitializer;
import com.braberix.config.SimPropsConfig;
import com.braberix.launcher.CliLaunchableInit;
import com.braberix.launcher.CliLauncherArg;
import com.braberix.launcher.CliLauncherArgs;
import com.braberix.launcher.Launchable;
import com.braberix.scripting.jsr223.Jsr223ScriptingSupport;

/**
 * Initialize an API Simulator.
 */
public class BrabeRixInit extends CliLaunchableInit
{
    private static final String CLASS_NAME = BrabeRixInit.class.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(BrabeRixInit.class);


    //----------------------------------
    // Properties
    //----------------------------------

    private AppConfigFactory mAppConfigFactory = null;

    public AppConfigFactory getAppConfigFactory() {
        return mAppConfigFactory;
    }


    //----------------------------------
    // Constructors
    //----------------------------------

    public BrabeRixInit(String programName) {
        // Each instance wraps the same static OPTIONS shared by all launcher args.
        super(BrabeRixArgs.getLauncherArgs(programName));
    }


    //----------------------------------
    // Methods
    //----------------------------------

    protected void postInit(Launchable.Command command) {
        // processStartArgs creates mAppConfigFactory and processAdminArgs reads it, so this order
        // must be kept.
        processStartArgs(command);
        processAdminArgs();
    }

    @Override
    protected CliLauncherArg getStopArg() {
        return BrabeRixArgs.StopArg;
    }

    private void processStartArgs(Launchable.Command command) {
        CliLauncherArgs args = getArgs();

        // Validate the "simlets" command line arg
        String simletsArg = (String) args.getValue(BrabeRixArgs.SimletsArg);
        // Simlets are required only for START. For STOP the value may be null and is still passed
        // on.
        if (Launchable.Command.START == command) {
            validateSimletsArg(simletsArg);
        }

        // Get the configs arg (i.e. hierarchical configuration directories)
        String configsArg = (String) args.getValue(BrabeRixArgs.ConfigsArg);

        // Create the AppConfigFactory that initializes AppConfig instances
        AppConfigInitializer appConfigInitializer = new AppConfigInitializer();
        // The factory is built before the STOP return, so processAdminArgs can set admin values
        // for STOP too.
        mAppConfigFactory =
                appConfigInitializer.init(simletsArg, configsArg);

        // Short-circuit the rest when running the simulator's `stop` operation
        if (Launchable.Command.STOP == command) {
            // STOP skips the simulator, TLS and simlet overrides, the priming step and the config
            // dump.
            return;
        }

        // Set the "simulator" config data in the root AppConfig
        // using command line args.
        AppConfig rootAppConfig = mAppConfigFactory.getRootAppConfig();

        String hostArg = (String) args.getValue(BrabeRixArgs.SimHostArg);
        if ((hostArg != null) && (hostArg.trim().length() > 0)) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.host", hostArg);
        }

        Integer portArg = (Integer) args.getValue(BrabeRixArgs.SimPortArg);
        if (portArg != null) {
            // The port is stored as a string, so 8080 becomes "8080".
            SimPropsConfig.setValue(rootAppConfig, "braberix.port", ""+portArg);
        }

        // Set the "simlet" config data using command line args
        String simletDefaultArg = (String) args.getValue(BrabeRixArgs.DefaultSimletArg);
        if (simletDefaultArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "simlet.default", simletDefaultArg);
        }

        String charsetArg = (String) args.getValue(BrabeRixArgs.DefaultCharsetArg);
        if ((charsetArg != null) && (charsetArg.trim().length() > 0)) {
            SimPropsConfig.setValue(rootAppConfig, "simlet.charset", charsetArg);
        }

        String scriptsPathsArg = (String) args.getValue(BrabeRixArgs.ScriptsPathsArg);
        if ((scriptsPathsArg != null) && (scriptsPathsArg.trim().length() > 0)) {
            SimPropsConfig.setValue(rootAppConfig, "simlet.script.paths", scriptsPathsArg);
        }

        // Set the "simulator TLS" config data using command line args
        String keyStoreArg = (String) args.getValue(BrabeRixArgs.KeyStoreArg);
        if (keyStoreArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_store", keyStoreArg);
        }

        String keyStorePasswordArg = (String) args.getValue(BrabeRixArgs.KeyStorePasswordArg);
        if (keyStorePasswordArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_store.password", keyStorePasswordArg);
        }

        String keyPasswordArg = (String) args.getValue(BrabeRixArgs.KeyPasswordArg);
        if (keyPasswordArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_password", keyPasswordArg);
        }

        String selfSignedCertFqdnArg = (String) args.getValue(BrabeRixArgs.SelfSignedCertFqdnArg);
        if (selfSignedCertFqdnArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.self_signed_cert.fqdn", selfSignedCertFqdnArg);
        }

        String certificateArg = (String) args.getValue(BrabeRixArgs.CertificateArg);
        if (certificateArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.certificate", certificateArg);
        }

        String privateKeyArg = (String) args.getValue(BrabeRixArgs.PrivateKeyArg);
        if (privateKeyArg != null) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.private_key", privateKeyArg);
        }

        // The -scripts folders reach every script executor, those built by priming included.
        String scriptPaths = SimPropsConfig.getValue(rootAppConfig, "simlet.script.paths", null);
        Jsr223ScriptingSupport.setSharedScriptPaths((scriptPaths != null) ? scriptPaths.trim().split("\\s*,\\s*") : null);

        // The configs.prime setting applies only when starting the simulator
        if (Launchable.Command.START == command) {
            boolean configsPrime = true;
            String configsPrimeArg = (String) args.getValue(BrabeRixArgs.ConfigPrimingArg);
            // A null value, as when -configs_prime is absent or given bare, leaves priming on.
            // Only "false" or "no", ignoring case, turn it off.
            if ("false".equalsIgnoreCase(configsPrimeArg) ||
                "no".equalsIgnoreCase(configsPrimeArg)) {
                configsPrime = false;
            }

            // Set the configs.prime flag
            SimPropsConfig.setValue(rootAppConfig, "braberix.configs.prime", configsPrime);

            // Prime the config data if enabled
            if (configsPrime) {
                // Priming runs after all the overrides above are in the root config, so the
                // preloaded data reflects them.
                appConfigInitializer.primeConfigData();
            }
        }
        // Dump the configs
        appConfigInitializer.debugConfigData();
    }

    /**
     * Validate the simlets command line argument to
     * launch the simulator with.
     * @param value command line argument value.
     */
    protected void validateSimletsArg(String value) {
        // A whitespace-only value counts as missing.
        if ((value == null) || (value.trim().length() == 0)) {
            String where = CLASS_NAME +  ".processSimletsArg(CliLauncherArgs)";
            LOGGER.error(where + ": " + "required argument '" +
                    BrabeRixArgs.SimletsArg.getCliArgKey() + "' is missing");
            printUsageAndExit();
        }
    }

    protected void processAdminArgs() {
        CliLauncherArgs args = getArgs();

        // The admin properties are set in the root AppConfig
        AppConfig rootAppConfig = mAppConfigFactory.getRootAppConfig();

        // If the admin host arg was passed in, set its value in the app config
        String adminHostArg = (String) args.getValue(BrabeRixArgs.AdminHostArg);
        if ((adminHostArg != null) && (adminHostArg.trim().length() > 0)) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.host", adminHostArg);
        }

        // If the admin port arg was passed in, set its value in the app config
        Integer adminPortArg = (Integer) args.getValue(BrabeRixArgs.AdminPortArg);
        if (adminPortArg != null) {
            // Unlike the simulator port, this is stored as an Integer rather than a string.
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.port", adminPortArg);
        }
        
        // If the admin key arg was passed in, set its value in the app config
        String adminKeyArg = (String) args.getValue(BrabeRixArgs.AdminKeyArg);
        if ((adminKeyArg != null) && (adminKeyArg.trim().length() > 0)) {
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.key", adminKeyArg);
        }
    }

}
