package com.braberix.scripting;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import java.util.Map;

/**
 * Base class for script executors. Implements the common compile steps and leaves the
 * engine-specific compiling, executing and script loading to subclasses.
 *
 */
public abstract class ScriptExecutorBase implements ScriptExecutor
{

  // ------------- Constants ------------------------------------------------

  private static final Class<?> CLASS = ScriptExecutorBase.class;

  private static final String CLASS_NAME = CLASS.getName();

  private static final Logger LOGGER = LoggerFactory.getLogger(CLASS);


  // ------------- Constructors ---------------------------------------------

  protected ScriptExecutorBase()
  {
    // empty
  }


  // ------------- Public Methods -------------------------------------------

  /**
   * {@inheritDoc}
   * <p>The behavior of this method MUST NOT be changed by subclasses.
   */
  @Override
  public final CompiledScriptCode compile(String script) throws ScriptingException
  {
    String methodName = CLASS_NAME + ".compile(String expression)";

    // Blank input is rejected before canCompile is checked, so even executors that cannot compile
    // throw IllegalArgumentException here.
    if (script == null || script.trim().length() == 0) {
      throw new IllegalArgumentException(methodName + " : " + " empty or null expression");
    }

    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(methodName + ": " + "compiling [" + script + "]");
    }

    CompiledScriptCode compiledScript = null;

    // If supports compilation, then compile it and return result; otherwise return null
    if (this.canCompile()) {
      // Subclasses see only non-blank scripts, and only when they report that they can compile.
      compiledScript = doCompile(script);
    }

    return compiledScript;
  }


  // ------------- Protected Methods ----------------------------------------

  protected abstract CompiledScriptCode doCompile(String script) throws ScriptingException;


  // ------------- Public Methods (cont.) -----------------------------------

  /**
   * {@inheritDoc}
   * <p>Subclasses MUST implement this method.
   */
  @Override
  public abstract Object execute(String script, Map<String,Object> bindings) throws ScriptingException;


  /**
   * {@inheritDoc}
   * <p>The behavior of this method MAY be overridden by subclasses as needed.
   */
  @Override
  public Object execute(CompiledScriptCode compiledScript, Map<String,Object> bindings)
      throws ScriptingException
  {
    // By default the compiled object evaluates itself with the given bindings.
    return compiledScript.eval(bindings);
  }


  // ------------- Abstract Methods -----------------------------------------

  /**
   * {@inheritDoc}
   * <p>Subclasses MUST implement this method.
   */
  @Override
  public abstract boolean canCompile();

  /**
   * {@inheritDoc}
   * <p>Subclasses MUST implement this method.
   */
  @Override
  public abstract void loadScript(String filepathname) throws ScriptingException;

}
