/*
 * Prints each exchange event to standard output, prefixed with System.nanoTime, the class name and
 * the channel's current exchange id. It also prints the readable bytes of each inbound and
 * outbound buffer. The id comes from the channel attribute written by
 * ServerExchangeUtils.genAndSetNewExchangeId, and prints as null if none was set. Outbound writes
 * are never consumed, because onOutboundWrite returns false.
 */
package com.braberix.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

public class ServerExchangeStdoutLogger extends ServerExchangeCallbackSupport {

    private static final Class<?> CLASS = ServerExchangeStdoutLogger.class;
    private static final String CLASS_NAME = CLASS.getName();

    private static void log(ByteBuf buf) throws Exception {
        int count = buf.readableBytes();
        // A buffer with no readable bytes prints nothing, not even a line break.
        if (count > 0) {
            // Copies count bytes from readerIndex without moving readerIndex, so later
            // handlers still see the buffer unchanged.
            buf.getBytes(buf.readerIndex(), System.out, count);
            // Ends the raw bytes with a line break so the next event starts on its own line.
            System.out.println();
        }
    }

    public void init(ChannelHandlerContext ctx) throws Exception {
        // nanoTime values only order and space events within one JVM; they are not wall-clock
        // times.
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "init");
    }

    public void done(ChannelHandlerContext ctx) throws Exception {
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "done");
    }

    public void onInboundStart(ChannelHandlerContext ctx) {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "inboundStarts"
                + ": using exchangeId=" + exchangeId);
    }

    public void onInboundRead(ChannelHandlerContext ctx, ByteBuf buf) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "inboundRead"
                + ": exchangeId=" + exchangeId);
        log(buf);
    }

    public void onInboundEnd(ChannelHandlerContext ctx) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "inboundEnds"
                + ": exchangeId=" + exchangeId);
    }

    public void onOutboundStart(ChannelHandlerContext ctx) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "outboundStarts"
                + ": exchangeId=" + exchangeId);
    }

    public boolean onOutboundWrite(ChannelHandlerContext ctx, ByteBuf outBuf) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "outboundWrite"
                + ": exchangeId=" + exchangeId);
        log(outBuf);

        // Returning false lets the buffer continue to the next outbound handler.
        return false;
    }

    public void onOutboundWriteFlush(ChannelHandlerContext ctx) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "outboundWriteFlush"
                + ": exchangeId=" + exchangeId);
    }

    public void onOutboundEnd(ChannelHandlerContext ctx) throws Exception {
        String exchangeId = ServerExchangeUtils.getExchangeId(ctx);
        System.out.println(System.nanoTime() + ": " + CLASS_NAME + "." + "outboundEnds"
                + ": exchangeId=" + exchangeId);
    }
}
