package com.braberix.simulation;

/**
 * A step in a simulation pipeline.
 *
 */
public interface SimulationStep
{   
    /**
     * Execute this step.
     * @param simCtx
     * @throws SimulationException 
     */
    public void execute(SimulationContext simCtx) throws SimulationException;

}
