package com.braberix.launcher;

/**
 * Something the launcher starts, and its admin server stops.
 */
public interface Launchable {

    /** What the command line asked for. */
    enum Command { START, STOP }

    void start() throws Exception;

    void stop() throws Exception;
}
