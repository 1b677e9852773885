package com.braberix.netty;

import io.netty.util.concurrent.DefaultThreadFactory;

/**
 * Worker threads for API Simlet(s).
 * 
 */
public class NettySimulationThreadFactory
        extends DefaultThreadFactory {

    /**
     * Instantiates a new factory for creating new Threads for executing
     * one or more API Simlet instances.
     */
    public NettySimulationThreadFactory() {
        // DefaultThreadFactory uses the pool name as the prefix of each thread name, followed by
        // pool and thread counters.
        this("API Simlet");
    }

    /**
     * Instantiates a new factory for creating new Threads for executing
     * one or more API Simlet instances.
     * @param poolName name assigned to each thread created
     */
    public NettySimulationThreadFactory(String poolName) {
        super(poolName);
    }

}
