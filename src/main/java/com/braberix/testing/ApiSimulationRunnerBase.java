package com.braberix.testing;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * NOTE: This class is meant for extending (it implements one of the two 
 * inteterface methods, but there is no implementation for the other one)
 */
public abstract class ApiSimulationRunnerBase implements ApiSimulationRunner {

  /**
   * Performs the processing described in {@link ApiSimulationRunner#simulate(byte[])}.
   * 
   * @param simulationInput a simulation specification in characters form
   * @return the output for the input simulation specification
   * @throws Exception
   */
  public byte[] 
  simulate( byte[] simulationInput ) throws Exception {

    // Simulation input is assumed to be a byte array
    ByteArrayInputStream simInpIS = new ByteArrayInputStream( simulationInput );
    // The subclass's stream overload does the work; everything it writes to this stream becomes
    // the returned array.
    ByteArrayOutputStream simOutputOS = new ByteArrayOutputStream();
    simulate( simInpIS, simOutputOS );

    // Read only after simulate() has returned, so the array holds all of the output. An empty
    // output gives an empty array, not null.
    return simOutputOS.toByteArray();

  }

  /**
   * Performs the processing described in 
   * {@link ApiSimulationRunner#simulate(InputStream, OutputStream)}.
   */
  public abstract void 
  simulate( InputStream simulationInput, OutputStream output ) throws Exception;

}
