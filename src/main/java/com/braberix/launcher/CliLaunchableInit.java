package com.braberix.launcher;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

/**
 * Parses the command line of a launchable program and tells START from STOP.
 */
public abstract class CliLaunchableInit {
    private static final Logger LOGGER = LoggerFactory.getLogger(CliLaunchableInit.class);

    private final CliLauncherArgs mArgs;

    protected CliLaunchableInit(CliLauncherArgs args) {
        mArgs = args;
    }

    protected CliLauncherArgs getArgs() {
        return mArgs;
    }

    /**
     * Parses the args; the command is STOP when the stop arg is present, else START. Then
     * postInit runs with that command.
     */
    public Launchable.Command init(String[] args) {
        try {
            mArgs.parse(args);
        }
        catch (CliLauncherArgsException e) {
            LOGGER.error(e.getMessage());
            printUsageAndExit();
        }
        Launchable.Command command = mArgs.isPresent(getStopArg()) ?
                Launchable.Command.STOP : Launchable.Command.START;
        postInit(command);
        return command;
    }

    protected void postInit(Launchable.Command command) {
    }

    protected abstract CliLauncherArg getStopArg();

    /**
     * Prints the usage, then ends the launch: AbstractLaunchable.launch exits with status 2 on
     * the exception thrown here.
     */
    protected void printUsageAndExit() {
        mArgs.printUsage();
        throw new CliLauncherArgsException("invalid command line", null);
    }
}
