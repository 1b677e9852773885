package com.braberix.io;

import java.io.OutputStream;

/**
 * OutputSupplier implementation that uses an output stream to supply OutputStream type
 * objects from getOutput(Class).
 */
public class StreamOutputSupplier implements OutputSupplier {

  //
  // INSTANCE MEMBERS
  // ------------------------------------------
  
  private final OutputStream mOutputStream;


  //
  // METHODS
  // ------------------------------------------
  
  public StreamOutputSupplier(OutputStream os) {
    mOutputStream = os;
  }

  @Override
  public <O> O getOutput(Class<O> outputClass) {
    // Matches only OutputStream or its supertypes; asking for a subclass such as FileOutputStream
    // gives null.
    if(outputClass != null && outputClass.isAssignableFrom(OutputStream.class)) {
      //noinspection unchecked
      return (O)mOutputStream;
    }
    // Also reached for a null class.
    return null;
  }

} // class
