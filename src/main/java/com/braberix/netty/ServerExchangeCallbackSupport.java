/*
 * No-op implementation of every ServerExchangeCallback method for ByteBuf payloads, so a subclass
 * overrides only the events it needs.
 */
package com.braberix.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

public class ServerExchangeCallbackSupport implements ServerExchangeCallback<ByteBuf> {

    @Override
    public void init(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void done(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void onInboundStart(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void onInboundRead(ChannelHandlerContext ctx, ByteBuf inBuf) throws Exception {
    }

    @Override
    public void onInboundEnd(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void onOutboundStart(ChannelHandlerContext ctx) throws Exception {
    }

    /**
     *
     * @param ctx
     * @param outBuf
     * @return boolean - true if the write is consumed and must not be passed on, false otherwise
     * @throws Exception
     */
    @Override
    public boolean onOutboundWrite(ChannelHandlerContext ctx, ByteBuf outBuf) throws Exception {
        // Returning false makes ServerExchangeChannelHandler pass the buffer on unchanged; true
        // would make it release the message and complete the promise without writing.
        return false;
    }

    @Override
    public void onOutboundWriteFlush(ChannelHandlerContext ctx) throws Exception {
    }

    @Override
    public void onOutboundEnd(ChannelHandlerContext ctx) throws Exception {
    }

}
