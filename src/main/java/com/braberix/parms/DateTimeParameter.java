package com.braberix.parms;

import com.braberix.context.Context;
import com.braberix.tdm.DateTimeProvider;

/**
 * Class DateTimeParameter provides a parameter whose value is a datetime that is
 * relative to {@code January 1, 1970 00:00:00 GMT}. It provides the number of
 * milliseconds that have passed since that time.
 *
 * @see Parameter
 */
public class DateTimeParameter
  extends ParameterBase
{
  private static final Class<?> CLASS = DateTimeParameter.class;
  private static final String CLASS_NAME = CLASS.getName();

  private DateTimeProvider mDateTimeProvider = null;

  /**
   * Create a DateTimeParameter instance.
   * 
   * @param dateTimeProvider A date/time provider. Must be non-null.
   */
  public DateTimeParameter(DateTimeProvider dateTimeProvider) {
    final String location = CLASS_NAME +".DateTimeParameter(DateTimeProvider)";
    
    if (dateTimeProvider == null) {
      throw new IllegalArgumentException(location +": "
        +"null for datetime provider argument");
    }
    
    mDateTimeProvider = dateTimeProvider;
  }

  @Override
  protected Long doGetValue(Context context) {
    return mDateTimeProvider.getTimeMillis();
  }
}
