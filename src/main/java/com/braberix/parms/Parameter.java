package com.braberix.parms;

import com.braberix.common.type.Named;
import com.braberix.context.Context;
import com.braberix.context.ValueGetter;

/**
 * Interface Parameter declares methods for parameters. In general, a parameter has a
 * name and a value. This abstraction hides the details of how the parameter value
 * is computed.
 * <p>
 * Parameters provide the basic mechanism by which to customize the response
 * content without having to resort to scripting.
 * For example, with a parameter, the terse form:
 * </p>
 * <blockquote>Time {$someDateTimeParameter}</blockquote>
 * <p>
 * for a parameter whose value is datetime in milliseconds could potentially
 * produce this response:
 * </p>
 * <blockquote>
 * Time 1375761788170
 * </blockquote>
 * <p>
 * Parameters are first-order objects, that is, they can be passed as
 * arguments to methods or returned from methods.
 * </p>
 */
public interface Parameter
  extends Named, ValueGetter<Object, Context>
{
  /**
   * Parameter value.
   *
   * @param context Execution-time context information from HTTP, SSL, JMS, etc.
   *        sessions. Must be non-null.
   * @return the parameter value. Can be {@code null}.
   */
  @Override
  Object getValue(Context context);

  /**
   * Get unique parameter name.
   *
   * @return name.
   */
  @Override
  String getName();
}
