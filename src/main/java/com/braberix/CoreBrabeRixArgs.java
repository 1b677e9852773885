/*
 * Declares the simulator's command-line arguments, each a CliLauncherArg that pairs a CLI key with
 * a configuration property key. newArg wraps a builder-configuring lambda in an
 * ApacheCliLauncherArg, and its initOption builds the commons-cli Option and adds it to one shared
 * static Options set. newLauncherArgs hands that same set, together with the raw launcher string,
 * to an ApacheCliLauncherArgs. BrabeRixInitBase then reads parsed values through these constants
 * and writes them into the root configuration, where they override values from property files.
 */
package com.braberix;

import com.braberix.launcher.CliLauncherArg;
import com.braberix.launcher.CliLauncherArgs;
import com.braberix.launcher.apachecli.ApacheCliLauncherArg;
import com.braberix.launcher.apachecli.ApacheCliLauncherArgs;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * Core arguments (or flags) accepted via command-line. Each argument is paired with the key of
 * the configuration property it provides a value for. Applications extending the core simulator
 * can use the same mechanism to add their own arguments.
 * <p>
 * Some of these arguments are not boolean flags, but take true|false values.
 */
public class CoreBrabeRixArgs {

    /**
     * Declared above every argument constant, so it is already non-null if initOption runs while
     * those constants are being initialized. It is filled only through register.
     */
    private static final Options OPTIONS = new Options();

    /**
     * Registers a command-line argument, by adding it to the CLI options.
     * @param option  the option of one of the arguments defined in this class.
     */
    private static void register(Option option) {
        // Options keys each entry by option name, so adding the same key again replaces the
        // earlier entry.
        OPTIONS.addOption(option);
    }

    protected static CliLauncherArg newArg(String argKey, String configKey, OptionBuilderInitializer initializer) {
        final String cliArgKey = argKey;
        final String propertyKey = configKey;
        final OptionBuilderInitializer builderInitializer = initializer;

        // Only the two keys go to the superclass. The lambda is captured in the closure and
        // applied later, inside initOption.
        CliLauncherArg arg = new ApacheCliLauncherArg(cliArgKey, propertyKey) {
            @Override
            protected Option initOption() {
                // A fresh builder is created on each call, keyed by the CLI key such as
                // "admin_port". The lambda only mutates it, since Option.Builder methods return
                // the same builder.
                Option.Builder builder = Option.builder(cliArgKey);
                builderInitializer.init(builder);
                Option option = builder.build();
                // Registration happens here rather than in newArg, so an argument appears in
                // OPTIONS only after its Option has been built.
                CoreBrabeRixArgs.register(option);
                return option;
            }
        };
        return arg;
    }

    public static final CliLauncherArg StopArg = newArg(
            "stop",
            "braberix.stop",                  // property Key
            builder -> {
                // A pure flag where only presence matters. BrabeRixInitBase.getStopArg returns
                // this constant, and for STOP processStartArgs returns right after loading
                // configuration.
                builder.hasArg(false)
                        .required(false)
                        .desc("Stops and shuts down an API Simulator. " +
                                "Which API Simulator is stopped is determined by the port number " +
                                "of its admin server.");
            });

    public static final CliLauncherArg ConfigsArg = newArg(
            "c",
            "braberix.config.paths",
            builder -> {
                // Its value goes to AppConfigInitializer.init together with the -s value; when the
                // option is absent, null is passed.
                builder.hasArg()
                        .numberOfArgs(1)
                        .required(false)
                        .desc("Comma-delimited list of hierarchical configuration directories.");
            });

    /**
     * Not required at parse time. BrabeRixInitBase.validateSimletsArg enforces it only for
     * START.
     */
    public static final CliLauncherArg SimletsArg = newArg(
            "s",
            "braberix.simlets.path",
            builder -> {
                builder.hasArg()
                        .numberOfArgs(1)
                        .required(false)
                        .desc("Path to simulation configuration (directory).");
            });

    public static final CliLauncherArg SimHostArg = newArg(
            "h",
            "braberix.host",
            builder -> {
                // BrabeRixInitBase ignores null or blank values, so an empty -h leaves any
                // braberix.host from property files in place.
                builder.hasArg()
                        .numberOfArgs(1)
                        .required(false)
                        .desc("Simulator host. Useful when there are multiple network interfaces.");
            });

    /**
     * BrabeRixInitBase casts this value to Integer, so the declared type has to stay in step
     * with that cast.
     */
    public static final CliLauncherArg SimPortArg = newArg(
            "p",
            "braberix.port",
            builder -> {
                // BrabeRixInitBase writes the value back as a string property, so 6090 is stored
                // as "6090".
                builder.hasArg()
                        .type(Integer.class)
                        .numberOfArgs(1)
                        .required(false)
                        .desc("Simulator server port number.");
            });

    public static final CliLauncherArg ConfigPrimingArg = newArg(
            "configs_prime",
            "braberix.configs.prime",
            builder -> {
                // With optionalArg(true) the flag may appear without a value. BrabeRixInitBase
                // keeps priming on unless the value is "false" or "no" in any case, so
                // "-configs_prime NO" disables it while "-configs_prime off" leaves it enabled.
                builder.hasArg(true)
                        .numberOfArgs(1)
                        .optionalArg(true)
                        .required(false)
                        .desc("true|false boolean flag denoting if priming configuration settings " +
                                "by preloading them at startup time is enabled. " +
                                "If not specified it defaults to 'true'. " +
                                "Must be set to true when input matchers are configured at the simlet level. " +
                                "Do not specify it if you're unsure about it.");
            });

    public static final CliLauncherArg DefaultSimletArg = newArg(
            "d",
            "braberix.simlet.default",
            builder -> {
                // Also optional-valued. BrabeRixInitBase overrides the default-simlet property
                // with any non-null value, including an empty one.
                builder.hasArg(true)
                        .numberOfArgs(1)
                        .optionalArg(true)
                        .required(false)
                        .desc("Name of the default simlet. " +
                                "Must match the directory name of the default simlet.");
            });

    public static final CliLauncherArg DefaultCharsetArg = newArg(
            "charset",
            "braberix.simlet.charset",
            builder -> {
                // BrabeRixInitBase skips blank values, so only a non-empty charset name overrides
                // the configured one.
                builder.hasArg(true)
                        .numberOfArgs(1)
                        .optionalArg(false)
                        .required(false)
                        .desc("Name of the default charset");
            });

    public static final CliLauncherArg KeyStoreArg = newArg(
        "key_store",
            "braberix.tls.keyStore",
        builder -> {
            // BrabeRixInitBase checks the six TLS arguments from here through PrivateKeyArg only
            // for null, so an empty string still overrides the matching property. None of them is
            // checked against the others here.
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("File specification of Java key store (JKS) for configuring TLS.");
        });

    public static final CliLauncherArg KeyStorePasswordArg = newArg(
        "key_store_password",
            "braberix.tls.keyStore.password",
        builder -> {
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("Java key store (JKS) password for configuring TLS.");
        });

    public static final CliLauncherArg KeyPasswordArg = newArg(
        "key_password",
            "braberix.tls.keyPassword",
        builder -> {
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("Key password.");
        });

    public static final CliLauncherArg SelfSignedCertFqdnArg = newArg(
        "self_signed_cert_fqdn",
            "braberix.tls.selfSignedCert.fqdn",
        builder -> {
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("Fully-qualified domain name for self-signed certificate issued at run-time.");
        });

    public static final CliLauncherArg CertificateArg = newArg(
        "certificate",
        "braberix.tls.certificate",
        builder -> {
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("Certificate file for TLS configuration.");
        });

    public static final CliLauncherArg PrivateKeyArg = newArg(
        "private_key",
            "braberix.tls.privateKey",
        builder -> {
            builder.hasArg()
                .numberOfArgs(1)
                .required(false)
                .desc("Private Key file for TLS configuraton.");
        });

    public static final CliLauncherArg AdminPortArg = newArg(
            "admin_port",
            "braberix.admin.port",               // property Key
            builder -> {
                // Declared Integer like SimPortArg, because processAdminArgs also casts this value
                // to Integer. When neither this argument nor a braberix.admin.port property is
                // given, BrabeRixBase falls back to port 6190.
                builder.hasArg(true)
                        .type(Integer.class)
                        .numberOfArgs(1)
                        .optionalArg(false)
                        .required(false)
                        .desc("Admin server port number.");
            });

    public static final CliLauncherArg AdminHostArg = newArg(
            "admin_host",
            "braberix.admin.host",               // property Key
            builder -> {
                builder.hasArg(true)
                        .numberOfArgs(1)
                        .optionalArg(false)
                        .required(false)
                        .desc("Admin server host. Useful when there are multiple network interfaces.");
            });

    public static final CliLauncherArg AdminKeyArg = newArg(
            "admin_key",
            "braberix.admin.key",             // property Key
            builder -> {
                // Follows the same blank rule as the admin host. When neither this argument nor
                // braberix.admin.key is set, BrabeRixBase uses its built-in default key.
                builder.hasArg(true)
                        .numberOfArgs(1)
                        .optionalArg(false)
                        .required(false)
                        .desc("Value of the key/passphrase, if the admin server is secured.");
            });

    /**
     * Factory for creating instances of CliLauncherArgs backed by the options registered
     * by the arguments of this class.
     *
     * @param launcherArgs  the launcher arguments that are wrapped by the CliLauncherArgs
     *                      instance that is being returned.
     * @return a CliLauncherArgs instance.
     */
    protected static CliLauncherArgs newLauncherArgs(String launcherArgs) {
        // Class initialization completes before this static method runs, so every constant above
        // already exists. The same OPTIONS object is passed, holding whatever options initOption
        // calls have added.
        return new ApacheCliLauncherArgs(launcherArgs, OPTIONS);
    }

    /**
     * Protected, so subclasses can reach newArg and newLauncherArgs even though nothing here
     * creates an instance.
     */
    protected CoreBrabeRixArgs() {
    }

    ////////////////////
    // Embedded Types
    ////////////////////

    protected interface OptionBuilderInitializer {
        /**
         * A single-method interface, so each argument can pass a lambda. The lambda configures the
         * builder in place and returns nothing, leaving build() to initOption.
         */
        public void init(Option.Builder builder);
    }
}
