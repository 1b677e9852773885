package com.braberix.scripting;

import java.util.Map;

/**
 * Executes scripts specific to an implementation.
 *
 */
public interface ScriptExecutor
{
  /**
   * Loads the script contents allowing scripting engines to access the same
   * script logic as needed while processing requests.
   *
   * @param filename the name of the script file to be loaded
   * @throws ScriptingException when an error occurs
   */
  void loadScript(String filename) throws ScriptingException;

  /**
   * Returns {@code true} if the implementation supports compiling scripts, otherwise {@code false}.
   * @return {@code true} if this {@link ScriptExecutor} supports script compilation
   */
  boolean canCompile();

  /**
   * Compiles the script and returns an object representing that compiled script, that can then be executed.
   * If this implementation does not support compilation, then {@code null} is returned.
   * @param script the script to compile
   * @return the compiled script object that can be passed to {@link #execute(CompiledScriptCode, Map)},
   *         otherwise {@code null} if this implementation does not support compilation.
   * @throws ScriptingException when an error occurs, such as when compiling a malformed script
   */
  CompiledScriptCode compile(String script) throws ScriptingException;

  /**
   * Executes the provided script using the specified bindings.
   * @param script the script code to execute
   * @param bindings any variables to bind to in the executing environment
   * @return any result from executing the script
   * @throws ScriptingException when an error occurs; for example, a malformed script or specific scripting error
   */
  Object execute(String script, Map<String, Object> bindings) throws ScriptingException;

  /**
   * Executes the provided compiled script code using the specified bindings.
   * @param compiledScriptCode the compiled script code to execute
   * @param bindings any variables to bind to in the executing environment
   * @return any result from executing the compiled script
   * @throws ScriptingException when an error occurs; for example, a malformed script or specific scripting error
   */
  Object execute(CompiledScriptCode compiledScriptCode, Map<String, Object> bindings) throws ScriptingException;
}
