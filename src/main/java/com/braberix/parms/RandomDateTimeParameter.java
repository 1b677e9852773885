package com.braberix.parms;

import com.braberix.tdm.DateTimeGenerator;

/**
 * Returns a random datetime whose value can be relative to the 1/1/1970 value.
 * This parameter provides a parameter whose value is a datetime value
 * obtained from a datetime generator. 
 *
 *
 * Internally, this class invokes the provided generator's
 * {@code generateValue()} method and the return value of this method is returned
 * as the result of the current {@code getValue()} operation.
 *
 * Example: <blockquote>{$date now}</blockquote>
 *      {@code date} would be an instance of this class 
 *      and would be declared like this in the service definition:
 *      <pre>{@code
 *          RandomDateTimeParameter param = new RandomDateTimeParameter(new DateTimeGenerator());
 *          param.setName("today");
 *          param.setIsSnapshot(false);     // date must change on each getValue()
 *      }</pre> 
 */
public class RandomDateTimeParameter
  extends RandomValueParameter<Long>
{
  public RandomDateTimeParameter(DateTimeGenerator generator)
    throws IllegalArgumentException
  {
    super(generator);
  }
}
