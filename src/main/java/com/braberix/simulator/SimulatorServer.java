package com.braberix.simulator;

import com.braberix.launcher.Launchable;

/**
 * A simulator server, as returned by a {@link com.braberix.SimulatorConfig}: it serves the
 * simulated API between {@link #start()} and {@link #stop()}.
 */
public interface SimulatorServer extends Launchable {

    /**
     * Starts serving; returns once the server listens.
     * @throws Exception if the server could not start, e.g. the port is taken.
     */
    void start() throws Exception;

    /**
     * Stops serving and releases the server's threads.
     */
    void stop();
}
