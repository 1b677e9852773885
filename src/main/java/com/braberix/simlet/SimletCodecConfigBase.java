package com.braberix.simlet;

/**
 * Convenience base class for simlet output codec configurations.
 */
public abstract class SimletCodecConfigBase 
    implements SimletOutputCodec.CodecConfig
{
    //
    // --- Constructor ---
    //

    protected SimletCodecConfigBase() {}

}
