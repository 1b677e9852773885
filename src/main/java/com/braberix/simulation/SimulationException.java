/*
 * Checked exception for simulation failures; NoOutputForInputException extends it, so a catch of
 * this type also catches unmatched-input failures.
 */
package com.braberix.simulation;

public class SimulationException extends Exception
{
    private static final long serialVersionUID = -4353281283600009625L;

    public SimulationException()
    {
        super();
    }

    /**
     * When wrapping a cause, the message comes from the cause's toString(), or is null if the
     * cause is null.
     */
    public SimulationException(Throwable cause)
    {
        super(cause);
    }

    public SimulationException(String message)
    {
        super(message);
    }

    public SimulationException(String message, Throwable cause)
    {
        super(message, cause);
    }

}
