package com.braberix.context;

/**
 * Defines optional, standard parameters or <i>attributes</i> that can be specified
 * to an API Simulator.
 */
public class SimAttribute {


    //-------------------------------------------------------------------------
    // Static Members
    //-------------------------------------------------------------------------

    // Simulator I/O Parameters
    public static final SimAttributeEnum INPUT = new SimAttributeEnum("braberix.input");
    /**
     * Each field registers its string when this class initializes. A reused name, even in another
     * case, throws and the class fails to load.
     */
    public static final SimAttributeEnum INPUT_ID = new SimAttributeEnum("braberix.input.id");
    public static final SimAttributeEnum INPUT_CONTENT_TYPE = new SimAttributeEnum("braberix.input.content.type");
    public static final SimAttributeEnum OUTPUT_ID = new SimAttributeEnum("braberix.output.id");
    public static final SimAttributeEnum OUTPUT_SPEC = new SimAttributeEnum("braberix.output.spec");
    /**
     * Lookups use the string given here, not the field name. This attribute is named
     * "braberix.output.close".
     */
    public static final SimAttributeEnum CLOSE_OUTPUT_ON_SHUTDOWN = new SimAttributeEnum("braberix.output.close");

    // Output connection disruptor
    public static final SimAttributeEnum OUTPUT_CONN_DISRUPTOR = new SimAttributeEnum("braberix.output.disruptor.connection");

    // Simlet execution attributes
    public static final SimAttributeEnum SIMLET_COUNTER = new SimAttributeEnum("braberix.simlet.counter");
    public static final SimAttributeEnum SIMLET_STATS = new SimAttributeEnum("braberix.simlet.stats");

    // Prefix for parameter ids
    public static final SimAttributeEnum PARAMETER_ID_PREFIX = new SimAttributeEnum("braberix.parameterId#");

    //-------------------------------------------------------------------------
    // Protected/Private Members
    //-------------------------------------------------------------------------

    // Not instantiable outside this static class
    private SimAttribute() {
    }
}
