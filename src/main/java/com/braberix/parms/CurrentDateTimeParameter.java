package com.braberix.parms;

import com.braberix.tdm.ValueGenerator;
import com.braberix.tdm.ValueGeneratorBase;

/**
 * Class CurrentDateTimeParameter returns current date and time in the form of
 * the number of milliseconds since January 1, 1970, 00:00:00 GMT represented
 * by a long value. It does this by using the {@code System.currentTimeMillis()}
 * method.
 *
 * @see Parameter
 */
public class CurrentDateTimeParameter
  extends GeneratedValueParameterBase<Long>
{
  /**
   * Provides the current time, in milliseconds, as a {@code Long} value.
   */
  private static final ValueGenerator<Long> CURRENT_TIME_MILLIS_GENERATOR =
    new ValueGeneratorBase<Long>() {
      @Override public Long generateValue() {
        long now = System.currentTimeMillis();
        return new Long(now);
      }
    };

  /**
   * Return the current datetime value generator.
   *
   * @return generator.
   */
  @Override
  protected ValueGenerator<Long> getValueGenerator() {
    return CURRENT_TIME_MILLIS_GENERATOR;
  }
}
