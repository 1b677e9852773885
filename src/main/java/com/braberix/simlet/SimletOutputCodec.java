package com.braberix.simlet;

import java.io.Closeable;
import java.io.IOException;

/**
 * A simlet output codec is used to encode or transform the data outputed by 
 * a simlet output stream before this data is sent to the client. An example
 * of an output codec would generating WebSocket frames from the output data 
 * received from the API server.     
 *
 * @param <I> the codec accepts this input type from the simlet output stream
 * @param <O> the codec sends transformed output of this type
 */
public interface SimletOutputCodec<I, O> extends Closeable
{
    //
    // --- Nested Inner Classes ---
    //

    /**
     * Configuration for the codec. Objects passed from the caller
     * to the codec to provide the context and other settings required
     * for the codec operation.
     */
    public interface CodecConfig {}

    /**
     * Output side of the codec pipe.
     */
    public interface CodecOutput<O> extends Closeable
    {
        /**
         * Send codec output to the client.
         * @throws IOException
         */
        public void output(O data) throws IOException;

        /**
         * Called just before the last batch of data is output. This helps
         * the output to flag the data appropriately for the client (e.g.
         * just before the last WebSocket frag is sent, the Last flag needs
         * to be set to true).
         */
        public void beforeLastOutputBatch();

        /**
         * Cleanup resources used by the codec output including
         * sockets, streams, etc...
         */
        public void close() throws IOException;
    }

    //
    // --- CodecConfig Methods ---
    //

    /**
     * Get the codec configuration.
     * @return The codec config or null if config not passed.
     */
    public CodecConfig getCodecConfig();

    /**
     * Set the codec configuration.
     * @param config
     */
    public void setCodecConfig(CodecConfig config);

    //
    // --- CodecOutput Methods
    //

    /**
     * Get the codec's output interface.
     * @return the codec output or null if output not specified.
     */
    public CodecOutput<O> getCodecOutput();

    /**
     * Set the output for this codec.
     * @param output
     */
    public void setCodecOutput(CodecOutput<O> output);

    //
    // --- Methods ---
    //
    
    /**
     * Send input to be transformed. Note that the input may
     * come in batches and the receiver does not know if this 
     * is the last batch of the payload.
     * 
     * If this call throws an exception, it signals that this particular
     * cycle is failed and the caller will close this codec and possibly
     * the connection too. The codec will not be reused in subsequent call
     * sequences.
     */
    public void input(I data) throws IOException;

    /**
     * Initialize (or reset) the codec state. This call must be made before the
     * first input is received.
     */
    public void init();

    /**
     * Called after all of the data for this output spec was sent to the codec. This signals
     * the codec to finish it's work with the data and output leftover transformed data before 
     * proceeding to the next output spec (if configured) or before shutting down the stream.
     */
    public void done();

    /**
     * Cleanup all resources held by the codec. Will close the underlying 
     * codec output if not already closed.
     * @throws IOException
     */
    public void close() throws IOException;

}
