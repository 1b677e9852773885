package com.braberix.netty;

import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * A Netty handler that does nothing and is meant to be used only as a placeholder.
 *
 */
public class NoOpChannelInboundHandler extends ChannelInboundHandlerAdapter {
}
