package com.braberix.netty;

import com.braberix.disruption.StopProcessingException;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;

/**
 * <p>
 * Class {@code NoOpNettyOutputDisruptor} is an {@link NettyOutputDisruptor}
 * that does nothing, i.e.&nbsp; it is an instance of the <em>Null Object</em>
 * pattern.
 */
public class NoOpNettyOutputDisruptor implements NettyOutputDisruptor
{
//
//  Class singletons
//
    public final static NettyOutputDisruptor INSTANCE = new NoOpNettyOutputDisruptor();


//
//  Class methods
//
    /**
     * Prohibit class instantiations. Create the class singleton instance to import
     * and reference directly.
     */
    private NoOpNettyOutputDisruptor() {}


//
//  Implementation methods
//
    @Override
    public boolean disrupt(ChannelHandlerContext context, ByteBuf message)
                throws IOException, StopProcessingException
    {
        /* no-op */
        return false;
    }
}
