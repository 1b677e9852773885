package com.braberix.simulation;

import com.braberix.config.AppConfig;
import com.braberix.context.Context;
import com.braberix.io.InputSupplier;
import com.braberix.io.OutputSupplier;

/**
 * Simulation context.
 *
 */
public interface SimulationContext extends Context
{
    /**
     * Give the simulation context access to the application 
     * layers' application config. This will save on lookups
     * in the simulation code.
     * @param config
     */
    public void setAppConfig(AppConfig config);

    /**
     * Get this context's simulation pipeline.
     * @return SimulationPipeline
     */
    public SimulationPipeline getSimulationPipeline();

    /**
     * Shortcut for getting the input supplier from the context.
     * @return {@link InputSupplier}
     */
    public <I> InputSupplier<I> getInputSupplier();

    /**
     * Shortcut for getting the output supplier from the context.
     * @return {@link OutputSupplier}
     */
    public OutputSupplier getOutputSupplier();
}
