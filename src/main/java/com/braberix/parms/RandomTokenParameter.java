package com.braberix.parms;

import com.braberix.tdm.txt.TokenGenerator;

/**
 * Returns a random token of a given type
 * This parameter provides a parameter whose value is a token string
 * obtained from a token generator.
 *
 * Internally, this class invokes the provided generator's
 * {@code generateValue()} method and the return value of this method is returned
 * as the result of the current {@code getValue()} operation.
 *
 * Example: <blockquote>{$randStr 5 6 6}</blockquote>
 *    {@code randStr} would be an instance of this class (or derived)
 *    possibly be declared like this in the service definition:
 *    <pre>{@code
 *      TokenGenerator generator = new TokenGenerator();
 *      generator.setName("myGen");
 *      generator.setLimit(0x5,0x6,0x6);
 *
 *      RandomTokenParameter param = new RandomTokenParameter(generator);
 *      param.setName("randStr");
 *      param.setIsSnapshot(false);         // value must change on each getValue()
 *    }</pre>
 */
public class RandomTokenParameter
  extends RandomValueParameter<String>
{
  public RandomTokenParameter(TokenGenerator generator)
    throws IllegalArgumentException
  {
    super(generator);
  }
}
