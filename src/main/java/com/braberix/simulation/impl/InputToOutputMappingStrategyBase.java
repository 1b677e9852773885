/*
 * Holds the default OutputId for mapping strategies and leaves the mapping itself to subclasses.
 * DirectInputToOutputMappingStrategy returns this default when the input ID is missing, and throws
 * NoOutputForInputException when the default is null.
 */
package com.braberix.simulation.impl;

import com.braberix.input.InputId;
import com.braberix.simulation.NoOutputForInputException;
import com.braberix.simulation.OutputId;
import com.braberix.simulation.SimulationContext;

/**
 * Convenience base class for input-to-output mapping strategy implementations.
 *
 */
public abstract class InputToOutputMappingStrategyBase
    implements InputToOutputMappingStrategy
{
     
    //
    // --- Members ---
    //

    private OutputId mDfltOutputId = null;

    //
    // --- Constructors ---
    //

    /**
     * Constructor.
     */
    protected InputToOutputMappingStrategyBase() { }

    /**
     * Constructor.
     * @param dfltOutputId
     */
    protected InputToOutputMappingStrategyBase(OutputId dfltOutputId)
    {
        // Null is accepted, and the no-argument constructor also leaves the default null.
        mDfltOutputId = dfltOutputId;
    }
    
    //
    // --- InputToOutputMappingStrategy Methods ---
    //
    
    @Override
    public OutputId getDfltOutputId()
    {
        return mDfltOutputId;
    }
    
    /**
     * Not part of the interface; the string-based direct-strategy constructor uses it to set the
     * default after calling the base constructor.
     */
    public void setDfltOutputId(OutputId outId)
    {
        mDfltOutputId = outId;
    }

    /**
     * Redeclared without IllegalStateException, which is unchecked, so only
     * NoOutputForInputException stays declared.
     */
    @Override
    public abstract OutputId mapInputToOutput(SimulationContext simCtx, InputId inId)
        throws NoOutputForInputException;

}
