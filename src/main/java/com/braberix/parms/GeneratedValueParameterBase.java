package com.braberix.parms;

import com.braberix.context.Context;
import com.braberix.tdm.ValueGenerator;

/**
 * Class GeneratedValueParameterBase provides the base functionality for parameters
 * whose values are obtained from an internal value generator.
 * <p>
 * It extends {@link ParameterBase} and it's the super class for
 * {@link CurrentDateTimeParameter} and {@link RandomValueParameter}.
 * </p>
 *
 * @see Parameter
 * @see ParameterBase
 */
public abstract class GeneratedValueParameterBase<V>
  extends ParameterBase
{
  private static final Class<?> CLASS = GeneratedValueParameterBase.class;
  private static final String CLASS_NAME = CLASS.getName();

  protected GeneratedValueParameterBase() { }

  /**
   * Get the current parameter value from an internal value generator.
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions. Must be non-null.
   * @return parameter value from the generator.
   *
   * @see ValueGenerator
   */
  @Override
  protected final Object doGetValue(Context context) {
    final String location = CLASS_NAME +".getValue(Context)";
    ValueGenerator generator = getValueGenerator();
    if (generator == null) {
      throw new IllegalStateException(location +": "
        +"value generator is null");
    }

    return generator.generateValue();
  }

  /**
   * Subclass must implement this method to provide a value generator,
   * which will be called by {@code doGetValue()} to generate the parameter
   * value.
   *
   * @return the generator. null is not allowed.
   */
  protected abstract ValueGenerator<V> getValueGenerator();
}
