package com.braberix.simulation;

/**
 * Implementations are responsible for generating output
 * for a given request (which includes the details of how the 
 * incoming request is mapped to an output).
 *
 */
public interface Simulation
{
    /**
     * Get a context that can be passed to a call to {@link #simulate(SimulationContext)}.
     * @param simReq
     * @param simResp
     * @return
     */
    public SimulationContext buildContext(Object simReq, Object simResp);

    /**
     * Generate and send simulated response for the provided request context.
     * @param simCtx
     * @throws Exception
     */
    public void simulate(SimulationContext simCtx) throws Exception;
}
