package com.braberix.testing;

import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * NOTE: This class is meant for extending (it implements one of the two 
 * inteterface methods, but there is no implementation for the other one)
 */
public abstract class TextApiSimulationRunner extends ApiSimulationRunnerBase {

  /**
   * Used only to build CLASS_NAME, which prefixes error messages.
   */
  private static final Class<?> CLASS = TextApiSimulationRunner.class;
  private static final String CLASS_NAME = CLASS.getName();


  /**
   * Calls {@link #simulate(String input, String charset)} using UTF-8
   * character set.
   * 
   * @param simulationDefInput the string containing the simulation 
   *                           definition
   * @return the simulation output
   * @throws IllegalArgumentException if an invalid argument is detected
   * @throws Exception
   */
  public String 
  simulate( String simulationDefInput )
  throws Exception {
    // UTF-8 is always supported by the JVM, so this call never fails the charset check.
    return simulate( simulationDefInput, "UTF-8" );
  }

  /**
   * Performs the processing described in {@link ApiSimulationRunner#simulate(byte[])} 
   * and returns the output of the simulation in a string.
   * 
   * @param simulationDefInput the string containing the simulation 
   *                           definition
   * @param charsetName the name of the character set to use
   * @return the simulation output
   * @throws IllegalArgumentException if an invalid argument is detected
   * @throws Exception
   */
  public String 
  simulate( String simulationDefInput, String charsetName )
  throws Exception {
    // Identifies this method in error messages.
    final String CONTEXT = CLASS_NAME + ".simulate(String input, String charset)";

    // Some checks
    if ( ! Charset.isSupported(charsetName) ) {
      // Checked up front so an unknown charset becomes an IllegalArgumentException with context.
      // Charset.isSupported itself throws for a null or illegal name.
      throw new IllegalArgumentException( CONTEXT + ": " 
          + "charset=" + charsetName + " isn't available in this JVM" );
    }

    // Simulation input is assumed to be a byte array
    byte[] ans = simulate( 
        simulationDefInput.getBytes( charsetName ) );

    // Decoded with the same charset used to encode the input, so plain ASCII input and output
    // round-trip for any charset that covers ASCII.
    return new String( ans, charsetName );
  }

  /**
   * Performs the processing described in 
   * {@link ApiSimulationRunner#simulate(InputStream, OutputStream)}.
   */
  public abstract void 
  simulate( InputStream simulationInput, OutputStream output ) throws Exception;

}
