package com.braberix.launcher;

/**
 * A command line that can't be used. AbstractLaunchable.launch exits with status 2 on it.
 */
public class CliLauncherArgsException extends RuntimeException {

    public CliLauncherArgsException(String message, Throwable cause) {
        super(message, cause);
    }
}
