package com.braberix;

import com.braberix.config.AppConfig;
import com.braberix.simulator.SimulatorServer;

/**
 * SimulatorConfig interface provides a type-specific way
 * of configuring and returning a simulator server.
 */
public interface SimulatorConfig {

    /**
     * Initializes a simulator server, provided a root application configuration.
     * @param rootAppConfig  the root application configuration.
     * @return an initialized simulator server.
     */
    public SimulatorServer getSimulatorServer(AppConfig rootAppConfig);
}
