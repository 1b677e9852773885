package com.braberix.simlet;

import com.braberix.io.BufferedOutputStreamAdapter;

import java.io.IOException;

/**
 * An implemntation of <code>OuputStream</code> that 
 * simulators can use to deliver their output stream to the client
 * originating the request. 
 *
 */
public class SimletOutputStream extends BufferedOutputStreamAdapter
    implements HasOutputCodec
{
    
  //
  // --- Constants ---
  //
  
  private static final Class<?> CLASS = SimletOutputStream.class;
  private static final String CLASS_NAME = CLASS.getName();

  /**
   * Default buffer size.
   */
  public static final int DFLT_BYTEBUF_SIZE = 8192;

  //
  // --- Members ---
  //

  /**
   * The codec to transform data before sending to the client.
   */
  private SimletOutputCodec<byte[], ?> 
      mOutputCodec = null;


  //
  // --- Constructors ---
  //

  /**
   * Constructor with default size byte buffer.
   */
  public SimletOutputStream()
  {
      // 8192 bytes are buffered before data is passed on to doWrite.
      this(DFLT_BYTEBUF_SIZE);
  }

  /**
   * Constructor accepting the byte buffer size.
   * @param bufferSize
   */
  public SimletOutputStream(int bufferSize)
  {
      super(bufferSize);
  }


  //
  // --- HasOutputCodec Methods ---
  //

  @Override
  public SimletOutputCodec<byte[], ?> getOutputCodec()
  {
      return mOutputCodec;
  }

  public void setOutputCodec(SimletOutputCodec<byte[], ?> codec)
  {
      if (codec == null)
      {
          // Null is rejected, so once a codec is set it can be replaced but never cleared.
          String msg = CLASS_NAME + ".setOutputCodec(SimletOutputCodec<byte[], ?>)";
          throw new IllegalArgumentException(msg + ": " 
                  + "null codec argument");
      }
      mOutputCodec = codec; 
  }

  //
  // --- BufferedOutputStreamAdapter Methods ---
  //
  
  /* (non-Javadoc)
   * @see com.braberix.io.BufferedOutputStreamAdapter#doWrite(byte[])
   */
  @Override
  protected void doWrite(byte[] data) throws IOException
  {
      // Writing with no codec set throws NullPointerException, so setOutputCodec must be called
      // before the first write or flush.
      String msg = CLASS_NAME + ". doWrite(byte[])";
      if (mOutputCodec == null)
      {
          throw new NullPointerException(msg + ": " 
              + "SimletOutputCodec is null." 
              + " Was the setter called with non-null value?");
      }
      mOutputCodec.input(data);
  }

  @Override
  public void close() throws IOException
  { 
      // Flush any buffered data
      try {
          flush();
      } finally {
          // Close the codec
          if (mOutputCodec != null) {
              mOutputCodec.close();
          }
      }

      // The order matters: buffered bytes are flushed into the codec while it is still open, then
      // the codec is closed, then the stream itself.
      super.close(); // close the output
  }
  
}
