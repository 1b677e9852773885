package com.braberix.netty;

import com.braberix.disruption.OutputDisruptor;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

/**
 * Binds the generic output disruptor to Netty's channel context and byte buffers.
 */
public interface NettyOutputDisruptor extends OutputDisruptor<ChannelHandlerContext, ByteBuf>
{
  // Stream ID used by disruptors on HTTP1 connections.
  public static final int HTTP1_DISRUPTOR_STREAM_ID = -1;

}
