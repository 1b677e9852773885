/*
 * Holds a channel attribute key for a per-connection map of NettyOutputDisruptor instances keyed
 * by Integer, plus static shortcuts to read or swap a channel attribute.
 */
package com.braberix.netty;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.util.Map;

/**
 * Supported {@link Channel} attributes.
 *
 */
public class ChannelAttribs {

    public static final AttributeKey<Map<Integer,NettyOutputDisruptor>> ATTRIB_CONN_DISRUPTOR
            = AttributeKey.newInstance("braberix.disruptor.connection");

    public static final <T> T get(Channel channel, AttributeKey<T> key) {
        return channel.attr(key).get();
    }

    /**
     * Returns the previous value.
     */
    public static final <T> T getAndSet(Channel channel, AttributeKey<T> key, T val) {
        return channel.attr(key).getAndSet(val);
    }

    private ChannelAttribs() { }
}
