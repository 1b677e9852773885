/*
 * Turns each inbound byte array into a ByteBuf for later handlers, wrapping rather than copying
 * the array.
 */
package com.braberix.netty;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageDecoder;

import java.util.List;

public class BArrayToByteBufDecoder extends MessageToMessageDecoder<byte[]> {

    @Override
    protected void decode(ChannelHandlerContext ctx, byte[] bytes, List<Object> out) throws Exception {
        // Null or empty arrays still emit a message: the shared empty buffer.
        if (bytes == null || bytes.length == 0) {
            out.add(Unpooled.EMPTY_BUFFER);
        }
        else {
            out.add(Unpooled.wrappedBuffer(bytes));
        }
    }

}
