package com.braberix.launcher;

/**
 * The command line arguments a program accepts, and their values once parsed.
 */
public interface CliLauncherArgs {

    /**
     * Parses the command line. Typed values are converted here, so a bad value fails here.
     * @throws CliLauncherArgsException on an unknown option or a bad or missing value.
     */
    void parse(String[] args);

    boolean isPresent(CliLauncherArg arg);

    /**
     * @return the parsed value: an Integer for an option typed Integer, Boolean.TRUE for a present
     * flag, null for an absent option or a missing optional value, else the String.
     */
    Object getValue(CliLauncherArg arg);

    void printUsage();
}
