package com.braberix.simulator;

/**
 * A simulator server, as returned by a {@link com.braberix.SimulatorConfig}: it serves the
 * simulated API between {@link #start()} and {@link #stop()}.
 */
public interface SimulatorServer {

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
