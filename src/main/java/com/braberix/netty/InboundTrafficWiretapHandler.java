package com.braberix.netty;

import com.braberix.util.Assert;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufHolder;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * Channel handler adapter that passes buffers received by the server endpoint (that is, the bytes read from the wire) to
 * wiretaps. Provides a mechanism to capture network traffic going through the server endpoint.
 */
public class InboundTrafficWiretapHandler extends ChannelInboundHandlerAdapter {

    public static final String DFLT_HANDLER_NAME = "inboundTrafficWiretapHandler";

    private final ByteBufTrafficWiretap mInboundTrafficWiretap;

    public InboundTrafficWiretapHandler(ByteBufTrafficWiretap inboundByteBufTrafficWiretap) {
        Assert.notNull(inboundByteBufTrafficWiretap, "byteBufTrafficWiretap");
        mInboundTrafficWiretap = inboundByteBufTrafficWiretap;
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        ByteBuf buf = null;
        // Plain buffers and the content of buffer holders are tapped. Other message types pass
        // through untapped.
        if (msg != null && msg instanceof ByteBuf) {
            buf = (ByteBuf) msg;
        }
        else if (msg != null && msg instanceof ByteBufHolder) {
            buf = ((ByteBufHolder)msg).content();
        }

        if (buf != null) {
            // The wiretap gets the same buffer, not retained or copied, before later handlers read
            // it. It must not release it or move its reader index.
            mInboundTrafficWiretap.wiretap(buf);
        }

        // Always forwards the message, so tapping never consumes it.
        super.channelRead(ctx, msg);
    }

}
