package com.braberix.scripting;

/**
 * An exception that indicates a problem occurred within a script executor.
 *
 */
public class ScriptingException extends RuntimeException
{

  private static final long serialVersionUID = 6757989009880859343L;

  /**
   * This is a RuntimeException, so callers are not forced to catch or declare it.
   */
  public ScriptingException()
  {
    super();
  }

  public ScriptingException(Throwable throwable)
  {
    super(throwable);
  }

  public ScriptingException(String s)
  {
    super(s);
  }

  public ScriptingException(String s, Throwable throwable)
  {
    super(s, throwable);
  }

}
