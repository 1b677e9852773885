package com.braberix.simulation;

/**
 * Represents the ID of something to output. It can be a file path, 
 * a URI, or something else derived from the incoming input for 
 * the purpose of generating an output.
 *
 */
public abstract class OutputId
{
    /**
     * Get this ID as a string.
     * @return String value or null. 
     */
    public abstract String getIdAsString();
}
