package com.braberix.context;

/**
 * Implemented by classes that manage a set of one or more user defined
 * parameters, e.g. name/value pairs that can be used during simulation.
 *
 */
public interface Parameters {

    /**
     * Gets the value of the parameter whose name matches the given name.
     * Whether the argument is filtered is implementation dependent.  For
     * example, some implementations may validate names or convert them
     * to upper or lower case.
     *
     * @param name
     *      Name of a parameter whose value to retrieve.
     *
     * @return
     *      The object associated with the given name; null if no name
     *      exists.
     */
    public <T> T get(String name);

    /**
     * In ParametersBase this returns null when the name is absent, its value is null, cls is null,
     * or the value is not assignable to cls. For example, an Integer value is returned when cls is
     * Number but not when it is String. The name is normalized as in get(String).
     */
    public <T> T get(String name, Class<T> cls);

    /**
     * Adds or replaces a parameter with the given name and value.
     * Whether the name is filtered in any way is implementation
     * dependent.  For example, some implementations may validate names
     * or convert them to upper or lower case.
     *
     * @param name
     *      Name of a parameter that's being added/replaced
     * @param value
     *      Value of a parameter that's being added/replaced
     *
     * @return
     *      The parameter that was replaced or null (if no parameter was
     *      replaced)
     */
    public Object put(String name, Object value);

    /**
     * Determines if the parameter set contains the given name.  Whether the
     * argument is filtered is implementation dependent.  For
     * example, some implementations may validate names or convert them
     * to upper or lower case.
     *
     * @param name
     *      Name of a parameter whose existence is to be checked.
     *
     * @return
     *      True if the parameter set contains the given name.
     *      False otherwise.
     */
    public boolean contains(String name);


    //-------------------------------------------------------------------------
    // Public Utility Methods
    //-------------------------------------------------------------------------

    // Resets the map of parameters.
    public void clear();
}
