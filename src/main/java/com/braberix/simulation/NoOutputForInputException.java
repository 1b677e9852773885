package com.braberix.simulation;

/**
 * Thrown by an input-to-output mapping strategy when can not associate
 * the input with any an output.
 *
 */
public class NoOutputForInputException extends SimulationException
{
    private static final long serialVersionUID = -4353281283600009625L;

    /**
     * This extends SimulationException, so code that catches SimulationException also receives
     * this when no output can be found.
     */
    public NoOutputForInputException()
    {
        super();
    }

    public NoOutputForInputException(Throwable cause)
    {
        super(cause);
    }

    public NoOutputForInputException(String message)
    {
        super(message);
    }

    public NoOutputForInputException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
