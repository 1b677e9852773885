package com.braberix.parms;

import com.braberix.tdm.NumberGenerator;

/**
 * Returns a random number between a given range. This parameter provides a 
 * parameter whose value is a number obtained using a number generator. 
 *
 * Internally, this class invokes the provided generator's
 * {@code generateValue()} method and the return value of this method is returned
 * as the result of the current {@code getValue()} operation.
 *
 * Example: <blockquote>{$rand 1-10 _}</blockquote>
 *    {@code rand} would be an instance of this class (or derived) and possibly 
 *    declared like this in the service definition:
 *    <pre>{@code
 *      NumberGenerator generator = new NumberGenerator();
 *      generator.setName("1-10");
 *      generator.setRepRule(1,10);
 *      
 *      RandomNumberParameter param = new RandomNumberParameter(generator);
 *      param.setName("rand");
 *      param.setIsSnapshot(false);     // value must change on each getValue()
 *     }</pre> 
 */
public class RandomNumberParameter
  extends RandomValueParameter<Long>
{
  public RandomNumberParameter(NumberGenerator generator)
    throws IllegalArgumentException
  {
    super(generator);
  }
}
