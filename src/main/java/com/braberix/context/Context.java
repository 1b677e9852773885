package com.braberix.context;

import com.braberix.config.AppConfig;

/**
 * Context tracks the execution of an API simulation sequence.
 *
 */
public interface Context {

    //-------------------------------------------------------------------------
    // Public API Methods
    //-------------------------------------------------------------------------

    /**
     * Determines if a parameter with the given name exists.
     *
     * @param parameterName
     *      Name of a parameter whose existence is to be checked.
     *
     * @return
     *      True if a parameter with the given name exists.
     *      False otherwise.
     */
    public boolean contains(String parameterName);

    /**
     * Gets the value of the parameter whose name is in the given
     * <code>SimAttributeEnum</code>. The given enum value is used
     * simply as a means for specifying the name of the parameter to
     * look up.
     *
     * @param nameEnum
     *      <code>SimAttributeEnum</code> whose name is used to look up
     *      a parameter.
     *
     * @return
     *      The value of the parameter that maps to the given enum value,
     *      or null if there is none.
     */
    public Object get(SimAttributeEnum nameEnum);

    /**
     * Gets the value of the parameter whose name is in the given
     * <code>SimAttributeEnum</code>, cast to the type indicated by the
     * given <code>Class<T></code>.  The given enum value is used
     * simply as a means for specifying the name of the parameter to
     * look up.  See the <code>get</code> method for details.
     *
     * @param nameEnum
     * @param cls
     *
     * @return
     *      The value of the parameter whose name is in the given
     *      <code>SimAttributeEnum</code> if its value can be assigned
     *      to the given class.  Otherwise, null is returned.
     */
    public <T> T get(SimAttributeEnum nameEnum, Class<T> cls);
    /**
     * Returns the value previously held for this attribute, or null.
     */
    public Object put(SimAttributeEnum nameEnum, Object val);


    // Gets and puts of named parameters.
    public Object get(String parameterName);
    /**
     * Returns null when the value is absent, is not assignable to cls, or cls is null.
     */
    public <T> T get(String parameterName, Class<T> cls);
    public Object put(String parameterName, Object val);


    // Clears parameters that may have been set prior to a new execution
    // iteration of a Simlet in the Context.
    public void clear();

    /**
     * Unlike get(String), this may compute the value. ContextBase calls a stored ValueGetter with
     * the context.
     */
    public Object getValue(String parameterName);

    //-------------------------------------------------------------------------
    // Properties
    //-------------------------------------------------------------------------
    public AppConfig getAppConfig();
}
