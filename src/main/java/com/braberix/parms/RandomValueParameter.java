package com.braberix.parms;

import com.braberix.tdm.ValueGenerator;

/**
 * Returns a random value whose type is that of the underlying random value
 * generator. It provides parameters whose value is obtained from 
 * a random value generator.
 *
 * Internally, this class invokes the provided generator's
 * {@code generateValue()} method and the return value of this method is returned
 * as the result of the current {@code getValue()} operation.
 *
 * Examples: <blockquote>{$date now} {$rand 1-10 _} {$randString 5 6 6}</blockquote>
 *    {@code date, rand and randString} would each be an instance of this class 
 *    and would be declared like this in the service definition:
 *    <pre>{@code
 *          RandomDateTimeParameter date = new RandomDateTimeParameter(new DateTimeGenerator());
 *          date.setName("today");
 *          date.setIsSnapshot(false);     // date must change on each getValue()
 *
 *          NumberGenerator generator = new NumberGenerator();
 *          generator.setRepRule(1,10);
 *          RandomNumberParameter rand = new RandomNumberParameter(generator);
 *          rand.setName("rand");
 *          rand.setIsSnapshot(false);     // rand must change on each getValue()
 *
 *          TokenGenerator generator = new TokenGenerator();
 *          generator.setMinLength(5);
 *          generator.setMaxLength(6);
 *          generator.addGroup(6);
 *          RandomTokenParameter randString = new RandomTokenParameter(generator);
 *          randString.setName("randString");
 *          randString.setIsSnapshot(false);//randString must change on each getValue()
 *    }</pre> 
 */
public abstract class RandomValueParameter<V>
  extends GeneratedValueParameterBase<V>
{
  private static final Class<?> CLASS = RandomValueParameter.class;
  private static final String CLASS_NAME = CLASS.getName();

  private ValueGenerator<V> mValueGenerator = null;

  public RandomValueParameter(ValueGenerator<V> generator)
    throws IllegalArgumentException
  {
    final String location = CLASS_NAME +".RandomValueParameter(ValueGenerator<V>)";
    
    if (generator == null) {
      throw new IllegalArgumentException(location +": "
        +"value generator argument is null");
    }
    
    mValueGenerator = generator;
  }

  /**
   * Return the value generator.
   *
   * @return generator.
   */
  @Override
  protected ValueGenerator<V> getValueGenerator() {
    return mValueGenerator;
  }
}
