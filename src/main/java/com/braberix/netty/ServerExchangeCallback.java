package com.braberix.netty;

import io.netty.channel.ChannelHandlerContext;

/**
 * Hooks driven by ServerExchangeChannelHandler. init and done bracket the connection, while
 * inbound and outbound start and end bracket each request and response, with reads, writes and
 * flushes in between.
 */
public interface ServerExchangeCallback<T> {

    void init(ChannelHandlerContext ctx) throws Exception;

    void done(ChannelHandlerContext ctx) throws Exception;

    void onInboundStart(ChannelHandlerContext ctx) throws Exception;

    void onInboundRead(ChannelHandlerContext ctx, T inBuf) throws Exception;

    void onInboundEnd(ChannelHandlerContext ctx) throws Exception;

    void onOutboundStart(ChannelHandlerContext ctx) throws Exception;

    /**
     * Called for each outbound buffer being written.
     *
     * @param ctx
     * @param outBuf
     * @return boolean - true if the write is consumed and must not be passed on, false otherwise
     *
     * @throws Exception
     */
    boolean onOutboundWrite(ChannelHandlerContext ctx, T outBuf) throws Exception;

    /**
     * Called when the written outbound data gets flushed.
     * @param ctx
     * @throws Exception
     */
    void onOutboundWriteFlush(ChannelHandlerContext ctx) throws Exception;

    void onOutboundEnd(ChannelHandlerContext ctx) throws Exception;

}
