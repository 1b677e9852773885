/*
 * Defines the APIClient command-line options as self-registering constants and turns their parsed
 * values into typed results. Each constant builds its commons-cli Option in its constructor and
 * files itself in a shared static map while the class initializes. parseCommandLine assembles
 * every option from that map and parses the arguments, and main then reads each value through the
 * constant's getArgValue. Parse errors and non-numeric integer values print a message plus usage
 * and end the process, so a caller either gets a value or the method never returns.
 */
package com.braberix;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.DefaultParser;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;

/**
 * Command-line arguments accepted by the APIClient command-line script.
 */
abstract class APIClientArgs {
    // Constants
    private static final String CLASS_NAME = APIClientArgs.class.getName();
    private static final String PROGRAM_NAME = APIClient.PROGRAM_NAME;

    /**
     * Global registry of all arguments.
     */
    private static final Map<String, APIClientArgs> ARG_REGISTRY = new HashMap<>();

    /**
     * Keyed by CLI key, so a second argument with the same key replaces the first. ARG_REGISTRY
     * must stay declared above the argument constants, because their constructors call this during
     * static initialization and a later declaration would leave the map null.
     */
    private static void register(APIClientArgs arg) {
        if (arg != null) {
            String argKey = arg.mCliKey;
            ARG_REGISTRY.put(argKey, arg);
        }
    }
    /**
     * Set only by parseCommandLine, and printUsageAndExit reads it, so usage can only be printed
     * after parsing has started.
     */
    private static Options mOptions = null;

    static void printUsageAndExit() {
        HelpFormatter formatter = new HelpFormatter();
        formatter.printHelp(PROGRAM_NAME, mOptions);
        // Exits with status -1, which differs from the status 1 that main uses for file and
        // connection failures.
        System.exit(-1);
    }

    static CommandLine parseCommandLine(String[] cliArgs) {
        mOptions = getOptions();
        CommandLine cmdline = null;
        CommandLineParser parser = new DefaultParser();
        try {
            cmdline = parser.parse(mOptions, cliArgs);
        }
        catch (ParseException e) {
            String errMsg = e.getMessage();
            System.err.println(errMsg);
            // Never returns, so the null cmdline is never handed back. Missing required -h, -p or
            // -f options also end up here as a ParseException.
            printUsageAndExit();
        }
        return cmdline;
    }

    static Options getOptions() {
        Options opts = new Options();
        // HashMap order is unspecified, so options are added in no fixed order, with one Option
        // from each registered constant.
        for (APIClientArgs arg : ARG_REGISTRY.values()) {
            opts.addOption(arg.getOption());
        }
        return opts;
    }

    public static final APIClientArgs HostArg = new APIClientArgs("h") {
        @Override
        protected Option buildOption(Option.Builder builder) {
            return builder
                    .hasArg()
                    .numberOfArgs(1)
                    .required(true)
                    .type(String.class)
                    .desc("Host where the API runs")
                    .build();
        }
    };

    public static final APIClientArgs PortArg = new APIClientArgs("p") {
        @Override
        protected Option buildOption(Option.Builder builder) {
            return builder
                    .hasArg()
                    .numberOfArgs(1)
                    .required(true)
                    .type(Integer.class)
                    .desc("Port number at which the API runs")
                    .build();
        }
    };

    public static final APIClientArgs InputFileArg = new APIClientArgs("f") {
        @Override
        protected Option buildOption(Option.Builder builder) {
            return builder
                    .hasArg(true)
                    .numberOfArgs(1)
                    .required(true)
                    .type(String.class)
                    .desc("Fully qualified name of file containing the raw input to send to the API")
                    .build();
        }
    };

    public static final APIClientArgs VerboseArg = new APIClientArgs("v") {
        @Override
        protected Option buildOption(Option.Builder builder) {
            return builder
                    .hasArg(false)
                    .optionalArg(false)
                    .required(false)
                    .type(Boolean.class)
                    .desc("Enables verbose output, if argument is present")
                    .build();
        }
    };

    public static final APIClientArgs SslArg = new APIClientArgs("tls") {
        @Override
        protected Option buildOption(Option.Builder builder) {
            return builder
                    .hasArg(false)
                    .optionalArg(false)
                    .required(false)
                    .type(Boolean.class)
                    .desc("Enables TLS/SSL connection, if argument is present")
                    .build();
        }
    };

    private String mCliKey = null;
    private Option mOption = null;

    protected APIClientArgs(String cliKey) {
        if (cliKey == null) {
            throw new IllegalArgumentException(CLASS_NAME + ".BrabeRixArgs(String cliKey): " +
                    "null for CLI argument key");
        }
        mCliKey = cliKey;
        // buildOption runs inside the superclass constructor, before any subclass state exists.
        // The anonymous constants use only the builder passed in, and the Option is stored before
        // register files the arg.
        mOption = buildOption(Option.builder(mCliKey));
        register(this);
    }

    Option getOption() {
        return mOption;
    }

    @SuppressWarnings("unchecked")
    <T> T getArgValue(CommandLine cmdline) {
        String stringVal = null;

        // The short name equals the mCliKey given to Option.builder, for example "p" or "tls".
        String key = mOption.getOpt();
        if (cmdline.hasOption(key)) {
            if (mOption.hasArg()) {
                stringVal = cmdline.getOptionValue(key);
            } else {
                // Flags carry no value, so presence is encoded as "true", while an absent option
                // leaves stringVal null.
                stringVal = "true";
            }
        }

        Class<?> type = (Class<?>) mOption.getType();
        // The branch follows the option's declared type. Boolean.valueOf(null) gives false, so an
        // absent -v or -tls yields false and a present one yields true.
        if (type.isAssignableFrom(Boolean.class)) {
            return (T)Boolean.valueOf(stringVal);
        } else if (type.isAssignableFrom(Integer.class)) {
            Object intVal;
            try {
                // Integer.valueOf rejects null as well as non-numeric text. "-p 20x5" or a missing
                // value both end in usage and exit, while "-p 2085" yields 2085.
                intVal = Integer.valueOf(stringVal);
            } catch (NumberFormatException e) {
                System.err.println("The value for the -" + key +
                        " argument must be an integer number");
                printUsageAndExit();
                // System.exit does not return normally; this assignment only satisfies Java's
                // definite-assignment rule.
                intVal = stringVal;
            }
            return (T)intVal;
        } else if (type.isAssignableFrom(Long.class)) {
            Object longVal;
            try {
                // None of the constants here declares Long.class, so only a Long-typed option
                // would reach this branch.
                longVal = Long.valueOf(stringVal);
            } catch (NumberFormatException e) {
                System.err.println("The value for the -" + key +
                        " argument must be a long number");
                printUsageAndExit();
                longVal = stringVal;
            }
            return (T)longVal;
        }
        // String-typed options fall through to here, giving the raw value, or null when the option
        // is absent. Because the cast is unchecked, the caller's target type must match the
        // declared type (for example PortArg into int), or a ClassCastException surfaces at the
        // call site.
        return (T)stringVal;
    }

    boolean hasOption(CommandLine cmdline) {
        return cmdline.hasOption(mOption.getOpt());
    }

    /**
     * Called from the constructor, so implementations should configure and build the given builder
     * without relying on fields of their own, which are not yet initialized.
     */
    protected abstract Option buildOption(Option.Builder builder);
}
