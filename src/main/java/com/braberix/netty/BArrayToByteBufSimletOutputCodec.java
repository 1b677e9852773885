package com.braberix.netty;

import com.braberix.simlet.SimletOutputCodecBase;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;

public class BArrayToByteBufSimletOutputCodec extends SimletOutputCodecBase<byte[],ByteBuf> {

    /**
     *
     * @param outData bytes to copy into a new ByteBuf that is then output; null or empty input is ignored.
     * @throws IOException
     */
    @Override
    public void input(byte[] outData) throws IOException {
        if (outData == null || outData.length == 0) {
            return;
        }

        // Copies rather than wraps, so the caller may reuse the array once this returns.
        ByteBuf buf = Unpooled.copiedBuffer(outData);
        output(buf);
    }

}
