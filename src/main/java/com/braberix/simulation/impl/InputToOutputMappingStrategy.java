package com.braberix.simulation.impl;

import com.braberix.input.InputId;
import com.braberix.simulation.NoOutputForInputException;
import com.braberix.simulation.OutputId;
import com.braberix.simulation.SimulationContext;

/**
 * Implementation of this interface map <b>an {@link InputId}</b> (a path or something like it) 
 * to <b>an {@link OutputId}</b> (an output path). Different implementations
 * may use different types of matching.
 *
 */
public interface InputToOutputMappingStrategy
{
    /**
     * Get this strategy's default output ID. 
     * @return
     */
    public OutputId getDfltOutputId();

    /**
     * Using the inputId, map the input to an output. The mapping
     * may be based on some context attributes too.
     * @param simCtx
     * @param inId
     * @return
     * @throws IllegalStateException if context has missing or invalid data
     * @throws NoOutputForInputException if cannot find output matching for the input
     */
    public OutputId mapInputToOutput(SimulationContext simCtx, InputId inId)
        throws IllegalStateException, NoOutputForInputException;
}
