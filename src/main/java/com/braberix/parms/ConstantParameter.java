package com.braberix.parms;

import com.braberix.context.Context;

/**
 * Class ConstantParameter is a parameter whose value is constant or fixed.
 * <p>For example, an instance of this class can be created as follows:
 * <blockquote><pre>
 *    Param p = new ConstantParameter(5);
 * </pre></blockquote>
 * and subsequently invoking the {@code p.getValue()} method will always
 * return the value <b>5</b>.
 * </p>
 */
public class ConstantParameter
  extends ParameterBase
{
  private Object mValue = null;

  /**
   * Create a parameter w/ a constant value.
   * @param value Parameter value. {@code null} Values are allowed.
   */
  public ConstantParameter(Object value) {
    mValue = value;
  }

  @Override
  protected Object doGetValue(Context context) {
    return mValue;
  }
}
