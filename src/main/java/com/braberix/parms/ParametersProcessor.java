package com.braberix.parms;

import com.braberix.context.Context;

/**
 * Interface for parameters processors. A parameter processor provides a 
 * mechanism for <em>visiting</em> parameters inside a given request context
 * so that they may be processed in some way that depends on the information
 * passed to call back {@link ParametersProcessor.ParameterProcessorCallback#process} method.
 * <p>
 * Implementors of this interface know about a specific order in which the
 * parameters inside the given context are to be visited. For example, it
 * could be from the "first" found to the "last." 
 * </p>
 * 
 * A pseudo-implementation for this interface may look like this:
 * <pre>{@code
 * public void process(Context context, ParameterProcessorCallback callback)
 * {
 *   // ...
 *   
 *   // Collection of parameters for this context
 *   Iterable<Parameter> parms = ...;
 *   
 *   // Callback interface implementor to receive parameters
 *   callback.onStart();
 *   
 *   // Visit parameters in the desired order, invoking the callback
 *   // for each element
 *   for (Parameter parm : parms)
 *   {
 *     Status status = callback.process(parm.getName(), parm);
 *     if (Status.STOP == status) {
 *       break;
 *     }
 *   }
 *   
 *   callback.onEnd();
 *   
 *   //...
 * }
 * }</pre>
 */
public interface ParametersProcessor {
  /**
   * Main API for parameters processors. Implementors of this interface 
   * visit parameters and invoke a callback allowing for custom handling 
   * for each visited parameter.
   * <p>
   * Note that processing a given parameter may not necessarily involve
   * getting its value.
   * </p>
   * 
   * @param context HTTP, SSL, JMS, etc. session context. Must be non-null.
   * @param callback Implementor of the callback interface who will receive the
   *        callback for individual parameters.
   * @throws IllegalArgumentException
   */
  public void process(Context context, ParameterProcessorCallback callback)
    throws IllegalArgumentException;

  /**
   * Nested class that defines the interface implemented by client
   * code to process a given parameter.
   */
  static abstract class ParameterProcessorCallback
  {
    /**
     * Status code for continuing or breaking out of processing. 
     */
    public enum Status
    {
      // Process the next parameter
      CONTNUE,
      // Stop processing parameters
      STOP
    }
 
    /**
     * Called before processing of parameters begins.
     * Default implementation is an intentional no-op.
     */
    public void onStart() { }

    /**
     * Called after processing of parameters ends.
     * Default implementation is an intentional no-op.
     */
    public void onEnd() { }

    /**
     * Called while processing a given parameter.
     * 
     * @param key Context parameter name. Allowed to be null.
     * @param parm Request context's parameter object. Must be non-null.
     * @return How the processor proposes for the client to proceed after
     *         returning from this method.
     */
    public abstract Status process(String key, Object parm);
  }
}
