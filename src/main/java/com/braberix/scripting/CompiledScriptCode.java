package com.braberix.scripting;

import java.util.Map;

/**
 * Represents <i>compiled</i> code (i.e., scripts) that can be evaluated (or executed).  The exact type of the
 * compiled script objects returned when an expression/script is compiled will be dependent on individual
 * {@link ScriptExecutor} implementations. This is implementation specific.
 *
 */
public interface CompiledScriptCode
{
  /**
   * Evaluates the compiled script using the specified bindings.  Bindings allow for contextual and environment data
   * and values (specific to individual {@link ScriptExecutor} implementations) to be made available within the
   * script that resides within the compiled object.
   * @param bindingVars the variables to make available to the script
   * @return the result of evaluating the compiled script
   * @throws ScriptingException when an error occurs evaluating a script or expression
   */
  Object eval(Map<String,Object> bindingVars) throws ScriptingException;
}
