package com.braberix.parms;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.context.Context;

/**
 * Default implementation of interface {@link ParametersProcessor}.
 * This implementation visits the parameters in the order in which the
 * parameters collection provides them.
 */
public class ParametersCollector
  implements ParametersProcessor
{
  private static final Class<?> CLASS = ParametersCollector.class;
  private static final String CLASS_NAME = CLASS.getName();
  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);

  private Iterable<Parameter> mParametersColl = null;

  public ParametersCollector() { }

  public ParametersCollector(Iterable<Parameter> parameters)
    { this.setParameters(parameters); }

  public void setParameters(Iterable<Parameter> parameters)
    { mParametersColl = parameters; }

  private void process0(Context context, ParameterProcessorCallback callback)
    throws IllegalArgumentException
  {
    final String location = CLASS_NAME +".process0(Context, ParameterProcessorCallback)";

    if (mParametersColl == null) {
      if (LOGGER.isDebugEnabled()) LOGGER.debug(location +": "
        +"parameters collection is null."
        +" No processing will take place");
      return;
    }

    // Visit parameters and invoke the callback on them
    for (Parameter param : mParametersColl) {
      if (param == null) {
        // Should not happen, but if it does, then just move along
        continue;
      }

      // Provide the callback w/ parameter
      // TODO: For performance, avoid calling this w/ a name.
      ParameterProcessorCallback.Status status =
        callback.process(param.getName(), param);

      // If the callback instance indicates not to continue processing
      // then stop
      if (status != ParameterProcessorCallback.Status.CONTNUE) {
        break;
      }
    }
  }

  /**
   * @param context Session context. Must be non-null.
   * @param callback Implementor of the callback interface who will receive the
   *        callback for individual parameters.
   * @throws IllegalArgumentException
   */
  @Override public void process(Context context, ParameterProcessorCallback callback)
    throws IllegalArgumentException
  {
    final String location = CLASS_NAME +".process(Context, IParameterProcessorCallback)";
    
    if (LOGGER.isTraceEnabled()) {
      LOGGER.trace(location);
    }

    if (context == null) {
      throw new IllegalArgumentException(location +": "
        +"context argument is null");      
    }

    if (callback == null) {
      throw new IllegalArgumentException(location +": "
        +"callback argument is null");
    }

    // Communicate the beginning of parameters processing to the provided callback
    callback.onStart();

    // Perform the processing itself
    process0(context, callback);

    // Communicate the end of parameters processing to the provided callback
    callback.onEnd();
  }
}
