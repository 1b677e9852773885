package com.braberix.netty;

import com.braberix.common.type.Builder;
import com.braberix.common.type.BuilderException;

import io.netty.channel.ChannelHandler;

/**
 * Knows how to create and return a {@link ChannelHandler}.   Is typically used as a factory to create the same type of
 * channel handlers for each new Channel!
 *
 */
public interface ChannelHandlerBuilder extends Builder<ChannelHandler> {

    // *****************************************************************************************************************
    // Instance Methods
    // *****************************************************************************************************************

    @Override
    ChannelHandler build() throws BuilderException;

}
