package com.braberix.io;

import java.io.Writer;

/**
 * OutputSupplier implementation that uses a Writer to supply Writer type
 * objects from getOutput(Class).
 */
public class WriterOutputSupplier implements OutputSupplier {

  //
  // INSTANCE MEMBERS
  // ------------------------------------------
  
  private final Writer mWriter;
  

  //
  // METHODS
  // ------------------------------------------
  
  public WriterOutputSupplier(Writer out) {
    mWriter = out;
  }

  @Override
  public <O> O getOutput(Class<O> outputClass) {
    // Matches only Writer or its supertypes; asking for a subclass such as StringWriter gives
    // null, as does a null class.
    if(outputClass != null && outputClass.isAssignableFrom(Writer.class)) {
      //noinspection unchecked
      return (O)mWriter;
    }
    return null;
  }

} // class
