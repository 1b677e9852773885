/*
 * Stores and reads per-channel exchange data in two Netty channel attributes: a random UUID string
 * as the exchange id and a millisecond start timestamp. Each setter overwrites the value left by
 * the previous exchange on that channel.
 */
package com.braberix.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.util.AttributeKey;

import java.util.UUID;

public class ServerExchangeUtils {

    /**
     * AttributeKey.newInstance throws if the name already exists, so each key is created once,
     * during this class's static initialization.
     */
    private static final AttributeKey<String> ATTR_KEY_EXCHANGE_ID =
            AttributeKey.newInstance("braberix.exchange.id");
    private static final AttributeKey<Long> ATTR_KEY_EXCHANGE_START_TS =
            AttributeKey.newInstance("braberix.exchange.start");

    public static String getExchangeId(ChannelHandlerContext ctx) {
        return ctx.channel().attr(ATTR_KEY_EXCHANGE_ID).get();
    }

    public static String genAndSetNewExchangeId(ChannelHandlerContext ctx) {
        String exchangeId = UUID.randomUUID().toString();
        ctx.channel().attr(ATTR_KEY_EXCHANGE_ID).set(exchangeId);
        return exchangeId;
    }

    public static long getExchangeStartTime(ChannelHandlerContext ctx) {
        // -1 signals that no start time has been set on this channel.
        if (!ctx.channel().hasAttr(ATTR_KEY_EXCHANGE_START_TS)) return -1L;
        return ctx.channel().attr(ATTR_KEY_EXCHANGE_START_TS).get();
    }

    public static long initAndSetExchangeStartTime(ChannelHandlerContext ctx) {
        long ts = System.currentTimeMillis();
        ctx.channel().attr(ATTR_KEY_EXCHANGE_START_TS).set(ts);
        return ts;
    }
}
