package com.braberix.simulation.impl;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.input.InputId;
import com.braberix.simulation.NoOutputForInputException;
import com.braberix.simulation.OutputId;
import com.braberix.simulation.SimulationContext;

/**
 * Intended for stateless use by multiple simulators in the app.
 * Maps <b>an {@link InputId}</b> (path or something like it) to 
 * <b>an {@link OutputId}</b> (an output path). 
 *
 */
public class DirectInputToOutputMappingStrategy extends InputToOutputMappingStrategyBase
{
    //
    // --- Constants ---
    //

    private static final Class<?> CLASS = DirectInputToOutputMappingStrategy.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

    /**
     * This is shared by every caller of getInstance(). Changing its default through
     * setDfltOutputId changes it for all of them.
     */
    private static final InputToOutputMappingStrategy INSTANCE = 
        new DirectInputToOutputMappingStrategy();


    //
    // --- Constructor ---
    //

    /**
     * Get the shared instance.
     */
    public static InputToOutputMappingStrategy getInstance()
    {
        return INSTANCE;
    }

    /**
     * Constructor using "_default" as the default output ID.
     */
    public DirectInputToOutputMappingStrategy()
    {
        // With this default, a missing input maps to "_default" and never throws.
        this("_default");
    }

    /**
     * Constructor. The default output ID is set only if the
     * argument is not null or blank.
     * @param dfltOutputIdAsString
     */
    public DirectInputToOutputMappingStrategy(String dfltOutputIdAsString)
    {
        // A null or whitespace-only argument leaves no default, so a missing input then throws
        // NoOutputForInputException. Other values are stored untrimmed, so " x " stays " x ".
        if (dfltOutputIdAsString != null && dfltOutputIdAsString.trim().length() > 0)
        {
            setDfltOutputId(new StringOutputId(dfltOutputIdAsString));
        }
    }

    /**
     * Constructor. This one allows the caller to pass a custom OutputId to use.
     * @param dfltOutputId
     */
    public DirectInputToOutputMappingStrategy(OutputId dfltOutputId)
    {
        // The OutputId is stored as given; null means there is no default.
        super(dfltOutputId);
    }
    
    //
    // --- InputToOutputMappingStrategy Methods ---
    //
    
    /**
     * 
     * Maps the InputId directly to an OutputId with the same value. 
     * @param simCtx
     * @return OutputId; the default one if the input is missing
     * @throws NoOutputForInputException if the input is missing and there is
     * no default output.
     */
    @Override
    public OutputId mapInputToOutput(SimulationContext simCtx, InputId inId)
        throws NoOutputForInputException
    { 
        final String methodName =  CLASS_NAME 
            + ". mapInputToOutput(SimulationContext, InputId)";
        if (LOGGER.isDebugEnabled())
        {
            LOGGER.debug(methodName + ": " 
                + "entering..."
                + " dfltOutputId=" + getDfltOutputId()
                + "; inputId=" + inId);
        }

        // If input is missing, use the default output
        if (inId == null || InputId.NullInputId.equals(inId))
        { 
            // Both a null inId and InputId.NullInputId take this branch. The context is never
            // consulted.
            OutputId outId = getDfltOutputId(); 
            if (outId == null)
            {
                String msg = methodName + ": " 
                    + "input not matched and no default output is defined";
                if (LOGGER.isDebugEnabled()) LOGGER.debug(msg);

                // This is thrown only when the input is missing and no default exists. A present
                // input always maps to an output.
                throw new NoOutputForInputException(msg);
            }
            
            return outId;
        }

        // In this strategy the InputId maps directly to the OutputId
        String outputIdAsString = inId.getIdAsString();
        // The output ID string equals the input ID string exactly, with no trimming or lookup.
        return new StringOutputId(outputIdAsString);
    }
    
}
