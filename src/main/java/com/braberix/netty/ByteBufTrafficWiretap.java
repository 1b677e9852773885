package com.braberix.netty;

import io.netty.buffer.ByteBuf;

/**
 * Wiretap that receives buffers of the traffic being sent and received by server endpoint.
 */
public interface ByteBufTrafficWiretap {

    /**
     * Receives the live buffer that later handlers also read, not a copy.
     */
    void wiretap(ByteBuf buffer);

}
