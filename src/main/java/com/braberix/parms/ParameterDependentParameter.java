package com.braberix.parms;

import com.braberix.common.type.UnaryFunction;
import com.braberix.context.Context;

/**
 * Class ParameterDependentParameter is a parameter whose underlying value is
 * dependent on a value in the context whose name is set through
 * {@link #setDependencyParameterName(String)}.
 * <p>
 * In processing terms, at runtime, this parameter looks up the value stored
 * in the context under the dependency name. If that value is a
 * {@link Parameter}, its {@code getValue()} method is invoked to resolve it.
 * The resulting value is then passed to the dependency function, whose result
 * is the parameter value.
 * </p>
 */
public class ParameterDependentParameter
  extends ParameterBase
{
  private String mDependencyParameterName = null;
  private UnaryFunction<? extends Object,? extends Object> mDependency = null;

  /**
   * Create parameter.
   */
  public ParameterDependentParameter() {
    // Intentional no-op
  }

  /**
   * Get the name of the parameter this parameter depends on.
   *
   * @return dependency name. Can be {@code null}.
   */
  public String getDependencyParameterName() {
    return mDependencyParameterName;
  }

  /**
   * Set the name of the parameter this parameter depends on.
   *
   * @param dependencyName the name to look up in the context.
   */
  public void setDependencyParameterName(String dependencyName) {
    mDependencyParameterName = dependencyName;
  }

  public UnaryFunction<? extends Object,? extends Object> getDependency() {
    return mDependency;
  }

  public void setDependency(UnaryFunction<? extends Object,? extends Object> dependency) {
    mDependency = dependency;
  }

  /**
   * Parameter value.
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions. Must be non-null.
   * @return the parameter value. Can be {@code null}.
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  protected Object doGetValue(Context context) {
    // Get the value of the parameter on which this one depends
    Object dependencyVal = context.get(mDependencyParameterName);

    // If the dependent parameter is an "expression",
    // then invoke its getValue() method to resolve the expression
    Object whenNullThenKeyToLookup = dependencyVal;
    if (dependencyVal instanceof Parameter) {
      whenNullThenKeyToLookup = ((Parameter) dependencyVal).getValue(context);
    }

    return ((UnaryFunction) mDependency).apply(whenNullThenKeyToLookup);
  }
}
