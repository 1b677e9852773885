package com.braberix.util;

/**
 * Argument validation helpers.
 *
 */
public abstract class Assert {

  /**
   * Raises a validation exception if the specified object is null.
   * 
   * @param obj the object to make the check with
   * @param name the name of the object variable to be included in the 
   *        error message
   * @throws IllegalArgumentException if the object is null
   */
  public static void 
  notNull( Object obj, String name ) throws IllegalArgumentException {
    // The message carries only the name. Use the three-argument overload to add a caller context.
    if ( obj == null ) {
      throw new IllegalArgumentException( 
          "'" + name + "' argument is null" );
    }
  }

  /**
   * Raises a validation exception if the specified object is null.
   * 
   * @param context the context of where the check is made from, included 
   *        in the error message
   * @param obj the object to make the check with
   * @param name the name of the object variable to be included in the 
   *        error message
   * @throws IllegalArgumentException if the object is null
   */
  public static void 
  notNull( String context, Object obj, String name ) throws IllegalArgumentException {
    if ( obj == null ) {
      throw new IllegalArgumentException( 
          context + ": " + "'" + name + "' argument is null" );
    }
  }

  /**
   * Zero fails too. For example, var=0 and varName "timeout" give "ctx: expected positive number
   * for 'timeout' but got 0".
   */
  public static void 
  positive( String context, long var, String varName ) throws IllegalArgumentException {
    // A long parameter, so int arguments widen without loss.
    if ( var <= 0 ) {
      throw new IllegalArgumentException( 
          context + ": " + "expected positive number for '" + varName 
          + "' but got " + var );
    }
  }

  // ----- Construction -----

  private Assert() 
  { }
}
