/*
 * Declares the simulator's command line options as static CliLauncherArg constants. Each one pairs
 * a short key with an application property name and a callback that configures an Apache Commons
 * CLI Option.Builder. newArg wraps the pair in an anonymous ApacheCliLauncherArg whose initOption
 * builds the Option and adds it to the single shared Options instance. getLauncherArgs hands that
 * instance to the parser. BrabeRixInit reads parsed values back through these same constants and
 * copies them into the root app config, so each option's declared value type must match the cast
 * used there.
 */
package com.braberix;

import com.braberix.launcher.CliLauncherArg;
import com.braberix.launcher.CliLauncherArgs;
import com.braberix.launcher.apachecli.ApacheCliLauncherArg;
import com.braberix.launcher.apachecli.ApacheCliLauncherArgs;

import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

/**
 * API Simulator launch arguments.
 */
public class BrabeRixArgs {

    //---------------------------------------------------------------
    // Private class constructor
    //---------------------------------------------------------------

    private BrabeRixArgs() { }


    //---------------------------------------------------------------
    // Inner class definitions
    //---------------------------------------------------------------

    /**
     * Initializes an Option.Builder when creating command line options.
     */
    private interface OptionBuilderInitializer {
        /**
         * The callback gets a builder already created with the option key and only sets arity,
         * type, requiredness and description; newArg calls build itself, so an initializer must
         * not.
         */
        void init(Option.Builder builder);
    }


    //---------------------------------------------------------------
    // Static private fields
    //---------------------------------------------------------------

    // Holds the options registered as the command line args get initialized.
    private static final Options OPTIONS = new Options();


    //---------------------------------------------------------------
    // Static private methods
    //---------------------------------------------------------------

    /**
     * Register the Option with the Options object.
     * @param option an Option object.
     */
    private static void register(Option option) {
        // OPTIONS is declared above every arg constant, and static initializers run in textual
        // order. That guarantees this target is already assigned even if initOption runs while a
        // constant is being constructed; moving the field below the constants would leave it null
        // at that point.
        OPTIONS.addOption(option);
    }

    /**
     * Get the app launcher args that rely on the Apache cli package.
     * @param programName the name of the program.
     * @return the command line launcher arguments.
     */
    public static CliLauncherArgs getLauncherArgs(String programName) {
        // Each call creates a new launcher args object, but all of them share the same OPTIONS.
        // They therefore see exactly the options that initOption calls have registered so far.
        return new ApacheCliLauncherArgs(programName, OPTIONS);
    }

    /**
     * A convenience method that creates a new command line arg object.
     * @param cliArgKey command line argument key
     * @param propertyName application property name
     * @return a new instance of CliLauncherArg.
     */
    private static CliLauncherArg newArg(String cliArgKey, String propertyName, OptionBuilderInitializer builderInitializer)
    {
        // The anonymous subclass captures cliArgKey and builderInitializer, so each constant
        // carries its own option-building recipe.
        return new ApacheCliLauncherArg(cliArgKey, propertyName) {
            @Override
            protected Option initOption() {
                // Passing the key to Option.builder sets the option name that the parser matches
                // after the leading dash, for example "admin_port" for -admin_port.
                Option.Builder builder = Option.builder(cliArgKey);
                // The initializer runs before build, so everything it sets on the builder ends up
                // in the built Option.
                builderInitializer.init(builder);
                Option option = builder.build();
                // Registration comes after build, so only fully configured options ever enter
                // OPTIONS; every call to initOption builds and registers a fresh Option.
                register(option);
                return option;
            }
        };
    }


    //---------------------------------------------------------------
    // Constants
    //---------------------------------------------------------------

    //-----------------------------------------------
    // Simulator command line args
    //-----------------------------------------------

    /** Flag denoting to stop the simulator. */
    public static final CliLauncherArg StopArg =
            newArg("stop", "braberix.stop",
                    new OptionBuilderInitializer() {
                        // Because this option takes no value, its presence alone is the signal.
                        // BrabeRixInit.getStopArg returns this constant to pick the STOP command,
                        // and on STOP processStartArgs returns right after the app config factory
                        // is created.
                        @Override
                        public void init(Option.Builder builder) {
                            // The admin arguments are still processed on STOP, so -admin_host,
                            // -admin_port and -admin_key select which admin server receives the
                            // stop.
                            builder
                                    .hasArg(false)
                                    .required(false)
                                    .desc("Stops and shuts down an API Simulator." +
                                            " Which API Simulator is stopped is determined" +
                                            " by the port number of its admin server.");
                        }
                    });
    
    /** Hierarchical config directories. */
    public static final CliLauncherArg ConfigsArg =
            newArg("c", "braberix.config.paths",
                    new OptionBuilderInitializer() {
                        // The single value is read back as a String and passed, together with the
                        // simlets path, to AppConfigInitializer.init, which builds the app config
                        // factory on both START and STOP.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Comma-delimited list of hierarchical configuration directories.");
                        }
                    });

    /** Simlet Configuration directory. */
    public static final CliLauncherArg SimletsArg =
            newArg("s", "braberix.simlets.path",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            // This arg is optional at parse level.
                            // BrabeRixInit.validateSimletsArg requires it only for START, so
                            // STOP works without it.
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Path to simulation configuration (directory).");
                        }
                    });

    /** Simulator server host. */
    public static final CliLauncherArg SimHostArg =
            newArg("h", "braberix.host",
                    new OptionBuilderInitializer() {
                        // BrabeRixInit writes this value to braberix.host only when it is
                        // non-blank after trimming; an empty or all-space value is ignored.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Simulator host. Useful when there are multiple network interfaces.");
                        }
                    });

    /** Simulator server port number. */
    public static final CliLauncherArg SimPortArg =
            newArg("p", "braberix.port",
                    new OptionBuilderInitializer() {
                        // Unlike the admin port, this value is stored as text: -p 8080 ends up in
                        // braberix.port as the string "8080".
                        @Override
                        public void init(Option.Builder builder) {
                            // The value is read back with an Integer cast in BrabeRixInit, so
                            // the declared type and that cast must stay in step.
                            builder
                                    .hasArg()
                                    .type(Integer.class)
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Simulator server port number.");
                        }
                    });

    /**
     * BrabeRixInit reads this value only on START and stores the resulting boolean under
     * braberix.configs.prime.
     */
    public static final CliLauncherArg ConfigPrimingArg =
            newArg("configs_prime", "braberix.configs.prime",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            // Because the value is optional, the flag may appear bare. Only
                            // "false" or "no", in any letter case, turns priming off, so a bare
                            // flag, "yes" or "0" all leave it on. When priming stays on,
                            // AppConfigInitializer.primeConfigData runs.
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(true)
                                    .required(false)
                                    .desc("true|false boolean flag denoting if priming configuration settings" +
                                            " by preloading them at startup time is enabled." +
                                            " If not specified it defaults to 'true'." +
                                            " Must be set to true" +
                                            " when input matchers are configured at the simlet level." +
                                            " Do not specify it if you're unsure about it.");
                        }
                    });

    /**
     * The property name given here differs from the key BrabeRixInit writes, which is
     * simlet.script.paths; the value is stored only when it is non-blank.
     */
    public static final CliLauncherArg ScriptsPathsArg =
            newArg("scripts", "braberix.scripts",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            // After storing, BrabeRixInit splits the configured value on commas,
                            // trimming the spaces around each one. For example, "a , b,c" becomes
                            // a, b and c, and the result goes to Jsr223ScriptingSupport as the
                            // shared script paths for every script executor.
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Comma-delimited list of paths to directories with scripts." +
                                            " Surround with double quotes paths that contain spaces.");
                        }
                    });

    /**
     * BrabeRixInit stores this under simlet.default, not the property name given here, and it does
     * so whenever the value is present, even when it is blank.
     */
    public static final CliLauncherArg DefaultSimletArg =
            newArg("d", "braberix.simlet.default",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Name of the default simlet." +
                                            " Must match the directory name of the default simlet.");
                        }
                    });

    /**
     * BrabeRixInit stores this under simlet.charset, not the property name given here, and only
     * when it is non-blank after trimming.
     */
    public static final CliLauncherArg DefaultCharsetArg =
            newArg("charset", "braberix.simlet.charset",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Name of the default charset");
                        }
                    });


    //-----------------------------------------------
    // Simulator TLS configuration command line args
    //-----------------------------------------------

    // Java Key Store
    public static final CliLauncherArg KeyStoreArg =
            newArg("key_store", "braberix.tls.keyStore",
                    new OptionBuilderInitializer() {
                        // Each TLS value is copied whenever it is non-null, even when empty, and
                        // only on START, since STOP returns before this point.
                        @Override
                        public void init(Option.Builder builder) {
                            // For the TLS args the property names given here differ from the keys
                            // BrabeRixInit writes. For example, keyStore here becomes
                            // key_store there, and renaming either side does not rename the other.
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("File specification of Java key store (JKS) for configuring TLS.");
                        }
                    });

    // Java Key Store Password
    public static final CliLauncherArg KeyStorePasswordArg =
            newArg("key_store_password", "braberix.tls.keyStore.password",
                    new OptionBuilderInitializer() {
                        // BrabeRixInit stores this value under braberix.tls.key_store.password.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Java key store (JKS) password for configuring TLS.");
                        }
                    });

    // Key Password
    public static final CliLauncherArg KeyPasswordArg =
            newArg("key_password", "braberix.tls.keyPassword",
                    new OptionBuilderInitializer() {
                        // BrabeRixInit stores this value under braberix.tls.key_password.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Key password.");
                        }
                    });

    // Fully-qualified domain name for self-signed certificate
    public static final CliLauncherArg SelfSignedCertFqdnArg =
            newArg("self_signed_cert_fqdn", "braberix.tls.selfSignedCert.fqdn",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            // The value is stored under braberix.tls.self_signed_cert.fqdn.
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Fully-qualified domain name for self-signed certificate issued at run-time.");
                        }
                    });

    // Certificate
    public static final CliLauncherArg CertificateArg =
            newArg("certificate", "braberix.tls.certificate",
                    new OptionBuilderInitializer() {
                        // The value is stored under the same key that is given here.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Certificate file for TLS configuration.");
                        }
                    });

    // Private Key
    public static final CliLauncherArg PrivateKeyArg =
            newArg("private_key", "braberix.tls.privateKey",
                    new OptionBuilderInitializer() {
                        // The value is stored under braberix.tls.private_key.
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg()
                                    .numberOfArgs(1)
                                    .required(false)
                                    .desc("Private Key file for TLS configuraton.");
                        }
                    });

    //-----------------------------------------------
    // Admin server command line args
    //-----------------------------------------------

    /** Admin server port number. */
    public static final CliLauncherArg AdminPortArg =
            newArg("admin_port", "braberix.admin.port",
                    new OptionBuilderInitializer() {
                        // BrabeRix turns the stored value into a number with Integer.parseInt on
                        // its trimmed text. That lets the Integer written from this option and a
                        // text value from a properties file both work: for example, -admin_port
                        // 7000 and a file value " 7000 " both give port 7000.
                        @Override
                        public void init(Option.Builder builder) {
                            // This is read back with an Integer cast and stored as an Integer.
                            // BrabeRix then reads it as a number with 6190 as the fallback.
                            builder
                                    .hasArg(true)
                                    .type(Integer.class)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Admin server port number.");
                        }
                    });

    /**
     * The value is copied to braberix.admin.host only when it is non-blank; otherwise BrabeRix
     * falls back to its loopback default.
     */
    public static final CliLauncherArg AdminHostArg =
            newArg("admin_host", "braberix.admin.host",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Admin server host. Useful when there are multiple network interfaces.");
                        }
                    });

    /**
     * The value is copied to braberix.admin.key only when it is non-blank; otherwise BrabeRix uses
     * its own default key for the admin server.
     */
    public static final CliLauncherArg AdminKeyArg =
            newArg("admin_key", "braberix.admin.key",
                    new OptionBuilderInitializer() {
                        @Override
                        public void init(Option.Builder builder) {
                            // The admin arguments are processed on both START and STOP, so a stop
                            // request can present the same key the running server was started
                            // with.
                            builder
                                    .hasArg(true)
                                    .numberOfArgs(1)
                                    .optionalArg(false)
                                    .required(false)
                                    .desc("Value of the key/passphrase, if the admin server is secured.");
                        }
                    });

}
