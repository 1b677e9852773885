package com.braberix.simlet;

import java.io.IOException;

/**
 * Base class for implementing a simlet output codec that forwards its
 * transformed output to a {@link CodecOutput}.
 *
 * @param <I> this codec accepts this input type
 * @param <O> this codec sends its output batches as this type  
 */
public abstract class SimletOutputCodecBase<I, O> 
    implements SimletOutputCodec<I, O>
{
    //
    //-- Constants ---
    //

    private static final Class<?> CLASS = SimletOutputCodecBase.class;
    /**
     * Prefixes the exception messages so they name this class.
     */
    private static final String CLASS_NAME = CLASS.getName();

    //
    // --- Members ---
    //

    private CodecConfig mCodecConfig = null;

    /** The wrapping output data batch receiver. */
    private CodecOutput<O> mCodecOutput = null;

    //
    // --- Constructor ---
    //

    protected SimletOutputCodecBase() {}

    //
    // --- Abstract Methods --- Must be implemented
    //

    /** 
     * Encode the incoming data and forward the result to the 
     * {@link CodecOutput} interface object (not OutputStream!). 
     * Subclasses have to implement this method.
     */
    @Override
    public abstract void input(I data) throws IOException;

    //
    // --- Codec Methods ---
    // 

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#getCodecConfig()
     */
    public final CodecConfig getCodecConfig()
    {
        return mCodecConfig;
    }

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#setCodecConfig(com.braberix.simlet.SimletOutputCodec.CodecConfig)
     */
    public void setCodecConfig(CodecConfig cfg)
    {
        // Null is accepted and clears the config; the getter then returns null.
        mCodecConfig = cfg;
    }

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#getCodecOutput()
     */
    public final CodecOutput<O> getCodecOutput()
    {
        return mCodecOutput;
    }

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#setCodecOutput(com.braberix.simlet.SimletOutputCodec.CodecOutput)
     */
    public void setCodecOutput(CodecOutput<O> output)
    {
        // Null is accepted here; the failure only shows up later, when output(O) is called.
        mCodecOutput = output;
    }

    //
    // --- Pipe Methods ---
    //

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#init()
     */
    @Override
    public void init()
    {
    }

    /* (non-Javadoc)
     * @see com.braberix.simlet.SimletOutputCodec#done()
     */
    @Override
    public void done()
    {
    }

    /**
     * Sends a batch of transformed data to the codec output.
     * @param data The data batch in the codec output format 
     */
    protected void output(O data) throws IOException
    {
        // Calling output before setCodecOutput has been given a non-null output throws
        // IllegalStateException, never a NullPointerException.
        if (mCodecOutput != null)
        {
            mCodecOutput.output(data);
        } else {
            String msg = CLASS_NAME + ".output(O data)";
            throw new IllegalStateException(msg + ": " 
                + "null for codec output. Was the setter called"
                + " with non-null argument?");
        }
    }

    protected void beforeLastOutputBatch()
    {
        mCodecOutput.beforeLastOutputBatch();
    }

    /* (non-Javadoc)
     * @see java.io.Closeable#close()
     */
    @Override
    public void close() throws IOException
    {
        // Closing the codec closes its codec output, as SimletOutputCodec.close requires.
        // Subclasses holding their own resources should override this and still call it.
        CodecOutput<O> output = getCodecOutput();
        if (output != null)
        {
            output.close();
        }
    }

}
