package com.braberix.launcher;

/**
 * A command line argument, paired with the application property it provides a value for.
 */
public interface CliLauncherArg {

    String getCliArgKey();

    String getPropertyName();
}
