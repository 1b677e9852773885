package com.braberix.testing;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * A general purpose runner (a driver): feeds 'raw simulation input' 
 * content into the API-Simulator engine and gets 'processed simulation 
 * output' back. The two contents do not necessarily have the same type of 
 * data.
 *
 */
public interface ApiSimulationRunner {

  /**
   * Calls the simulate(InputStream, OutputStream) method (see below) using 
   * a byte array input stream and a byte array output stream 
   * as arguments, and returns the byte array.
   *
   * @param simulationInput a simulation specification in characters form
   * @return the output for the input simulation specification
   * @throws Exception
   */
  byte[] simulate( byte[] simulationInput ) 
  throws Exception;

  /**
   * A 'simulation run' using the API-Simulator engine is completed by 
   * feeding an 'input stream' with the 'raw simulation input' content 
   * <i>(input for the simulation engine)</i> and reading its output from 
   * the 'output stream' <i>(the output from the engine for that input)</i>.
   * 
   * @param simulationInput a simulation specification in characters form
   * @param output a stream that is called by the engine to emit the 
   *               processed simulation output that it produces for the 
   *               simulation input
   * @throws Exception whenever there is a problem with streaming the simulation 
   *         input and/or the engine's output
   */
  void simulate( InputStream simulationInput, OutputStream output ) 
  throws Exception;

}
