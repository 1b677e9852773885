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

/**
 * BrabeRixInitBase processes the CLI arguments for initializing the simulation
 * environment and the admin server settings. It uses the arguments defined in
 * CoreBrabeRixArgs.
 */
public class BrabeRixInitBase extends CliLaunchableInit {

    // Constants
    private static final Class<?> CLASS = BrabeRixInitBase.class;
    /**
     * CLASS must be initialized before this line, which is why it is declared first.
     */
    private static final String CLASS_NAME = BrabeRixInitBase.CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(BrabeRixInitBase.class);

    private AppConfigFactory mAppConfigFactory = null;

    public BrabeRixInitBase(CliLauncherArgs launcherArgs) {
        super(launcherArgs);
    }

    public AppConfigFactory getAppConfigFactory() {
        return this.mAppConfigFactory;
    }

    /**
     * The order matters. processStartArgs creates mAppConfigFactory, and processAdminArgs
     * dereferences it.
     */
    @Override
    protected final void postInit(Launchable.Command command) {
        processStartArgs(command);
        processAdminArgs();
    }

    @Override
    protected CliLauncherArg getStopArg() {
        return CoreBrabeRixArgs.StopArg;
    }

    protected void processStartArgs(Launchable.Command command) {
        // Applications that extend this class can customize behavior by overriding
        // this method.

        CliLauncherArgs launcherArgs = this.getArgs();

        // argument required at start: -s
        String value = (String) launcherArgs.getValue(CoreBrabeRixArgs.SimletsArg);
        // -s is enforced only for START. For other commands a null value is passed on to the
        // initializer.
        if (Launchable.Command.START == command) {
            validateSimletsArg(value);
        }

        // optional argument: -c
        String configArgValue = (String) launcherArgs.getValue(CoreBrabeRixArgs.ConfigsArg);

        AppConfigInitializer initializer = new AppConfigInitializer();
        // The factory is built for STOP as well, because processAdminArgs still needs the root
        // configuration for the admin settings.
        this.mAppConfigFactory = initializer.init(value, configArgValue);

        // STOP skips the simulator overrides, priming and the config debug output.
        if (Launchable.Command.STOP == command) {
            return;
        }

        AppConfig rootAppConfig = this.mAppConfigFactory.getRootAppConfig();

        // optional argument: -h
        String simHost = (String) launcherArgs.getValue(CoreBrabeRixArgs.SimHostArg);
        // A blank or whitespace-only host is ignored. Many of the arguments below are checked only
        // for null, so an empty string still overrides the property.
        if (simHost != null && simHost.trim().length() > 0) {
            // Here we override any value braberix.host from a properties resource or
            // file.
            value = simHost;
            SimPropsConfig.setValue(rootAppConfig, "braberix.host", value);
        }

        // optional argument: -p
        Integer intValue = (Integer) launcherArgs.getValue(CoreBrabeRixArgs.SimPortArg);
        if (intValue != null) {
            // Here we override any value braberix.port from a properties resource or
            // file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.port", "" + intValue);
        }

        // optional argument: -d
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.DefaultSimletArg);
        if (value != null) {
            // Here we override any value simlet.default from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "simlet.default", value);
        }

        // optional argument: -charset
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.DefaultCharsetArg);
        if (value != null && value.trim().length() > 0) {
            SimPropsConfig.setValue(rootAppConfig, "simlet.charset", value);
        }

        // optional argument: -key_store
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.KeyStoreArg);
        if (value != null) {
            // Here we override any value braberix.tls.key_store from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_store", value);
        }

        // optional argument: -key_store_password
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.KeyStorePasswordArg);
        if (value != null) {
            // Here we override any value braberix.tls.key_store.password from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_store.password", value);
        }

        // optional argument: -key_password
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.KeyPasswordArg);
        if (value != null) {
            // Here we override any value braberix.tls.key_password from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.key_password", value);
        }

        // optional argument: -self_signed_cert_fqdn
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.SelfSignedCertFqdnArg);
        if (value != null) {
            // Here we override any value braberix.tls.self_signed_cert.fqdn from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.self_signed_cert.fqdn", value);
        }

        // optional argument: -certificate
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.CertificateArg);
        if (value != null) {
            // Here we override any value braberix.tls.certificate from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.certificate", value);
        }

        // optional argument: -private_key
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.PrivateKeyArg);
        if (value != null) {
            // Here we override any value braberix.tls.private_key from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.tls.private_key", value);
        }

        // Priming is considered only at START.
        if (Launchable.Command.START == command) {
            /* optional argument: -configs_prime
             *
             * Priming is enabled unless the value is "false" or "no" (case-insensitive).
             */
            boolean configPrimingArgValue = true;  // assumed: configs priming enabled
            value = (String) launcherArgs.getValue(CoreBrabeRixArgs.ConfigPrimingArg);

            // Examples: an absent value or "-configs_prime" with no value leaves priming on; "No"
            // turns it off; "0" leaves it on.
            if ("false".equalsIgnoreCase(value) || "no".equalsIgnoreCase(value)) {
                configPrimingArgValue = false;
            }

            // Here we unconditionally set braberix.configs.prime.
            SimPropsConfig.setValue(rootAppConfig, "braberix.configs.prime", configPrimingArgValue);

            if (configPrimingArgValue) {
                // Prime config objects before any requests arrive.
                initializer.primeConfigData();
            }
        }

        // Reached for every command except STOP.
        initializer.debugConfigData();
    }

    /**
     * A null, empty or whitespace-only value is logged and followed by printUsageAndExit.
     */
    protected void validateSimletsArg(String value) {
        boolean errorFlag = (value == null || value.trim().length() == 0);
        if (errorFlag) {
            final String methodName = CLASS_NAME +
                    ".processSimletsArg(CliLauncherArgs)";
            LOGGER.error(methodName + ": " +
                    "required argument '" + CoreBrabeRixArgs.SimletsArg.getCliArgKey() + "' is missing");
            printUsageAndExit();
        }
    }

    protected void processAdminArgs() {
        // Applications that extend this class can customize behavior by overriding
        // this method.

        CliLauncherArgs launcherArgs = this.getArgs();
        // Requires processStartArgs to have run first, because that is where mAppConfigFactory is
        // assigned.
        AppConfig rootAppConfig = this.mAppConfigFactory.getRootAppConfig();
        String value;
        Integer intValue;

        // optional argument: -admin_host
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.AdminHostArg);
        if (value != null && value.trim().length() > 0) {
            // Here we override any value braberix.admin.host
            // from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.host", value);
        }

        // optional argument: -admin_port
        intValue = (Integer) launcherArgs.getValue(CoreBrabeRixArgs.AdminPortArg);
        // Stored as an Integer, matching the Integer type declared for AdminPortArg.
        if (intValue != null) {
            // Here we override any value braberix.admin.port
            // from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.port", intValue);
        }

        // optional argument: -admin_key
        value = (String) launcherArgs.getValue(CoreBrabeRixArgs.AdminKeyArg);
        if (value != null && value.trim().length() > 0) {
            // Here we override any value braberix.admin.key
            // from a properties resource or file.
            SimPropsConfig.setValue(rootAppConfig, "braberix.admin.key", value);
        }
    }
}
