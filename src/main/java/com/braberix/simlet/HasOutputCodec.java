package com.braberix.simlet;

/**
 * An object that has an output codec. For example, the simlet I/O streams
 * can be configured with a codec.
 *
 */
public interface HasOutputCodec
{
    /**
     * Get the object's codec if non-null. Returns null if the
     * object does not have a codec.
     * @return
     */
    public SimletOutputCodec<?, ?> getOutputCodec();
}
