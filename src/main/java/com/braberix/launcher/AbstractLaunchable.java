package com.braberix.launcher;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.io.IOException;

/**
 * Launches a program from its command line: START starts its launchable and an admin server that
 * stops it, STOP asks the admin server of a running one to stop it. Every exit of the VM goes
 * through exit(int).
 */
public abstract class AbstractLaunchable {
    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractLaunchable.class);

    private final String[] mArgs;

    protected AbstractLaunchable(String[] args) {
        mArgs = args;
    }

    protected abstract String getLoggingName();

    /**
     * Parses the args and initializes the program. Runs first in launch.
     */
    protected abstract Launchable.Command doInit(String[] args);

    /**
     * The thing START starts. STOP never calls it.
     */
    protected abstract Launchable getLaunchable();

    /**
     * The admin server's host, port, key and exit flag, for START and STOP alike.
     */
    protected abstract AdminServer.InitContext initAdminServer();

    public void launch() {
        try {
            Launchable.Command command = doInit(mArgs);
            AdminServer.InitContext context = initAdminServer();
            if (Launchable.Command.STOP == command) {
                stopRunning(context);
                return;
            }
            Launchable target = getLaunchable();
            // The admin server binds first, so a taken admin port fails before the target runs.
            AdminServer adminServer = new AdminServer(context, target, this::exit);
            adminServer.start();
            try {
                target.start();
            }
            catch (Exception e) {
                adminServer.close();
                throw e;
            }
            LOGGER.info(getLoggingName() + " started");
        }
        catch (CliLauncherArgsException e) {
            exit(2);
        }
        catch (Exception e) {
            LOGGER.error(getLoggingName() + " failed to start", e);
            exit(1);
        }
    }

    private void stopRunning(AdminServer.InitContext context) {
        String where = getLoggingName() + " at admin " + context.getHost() + ":" + context.getPort();
        try {
            if (AdminServer.requestStop(context)) {
                LOGGER.info(where + " stopped");
                exit(0);
            }
            else {
                LOGGER.error(where + " refused to stop");
                exit(1);
            }
        }
        catch (IOException e) {
            LOGGER.error(where + " did not answer: " + e);
            exit(1);
        }
    }

    /**
     * Ends the VM with the given status. Tests override it to launch in-process.
     */
    protected void exit(int status) {
        System.exit(status);
    }
}
