package com.braberix.simulation;

import com.braberix.context.ContextBase;
import com.braberix.context.Parameters;

/**
 * Convenience base class for contexts.
 *
 */
public abstract class SimulationContextBase extends ContextBase
   implements SimulationContext
{
    //
    // --- Constructors ---
    //
    
    /**
     * Constructor.
     */
    protected SimulationContextBase() 
    {
        super();
    }

    /**
     * Constructor that accepts default parameters.
     */
    protected SimulationContextBase(Parameters dfltParams)
    {
        // The parameters go to ContextBase unchanged; this class adds no behavior of its own.
        super(dfltParams);
    }
}
