package com.braberix.netty;

import com.braberix.common.type.BuilderException;

import io.netty.channel.ChannelHandler;

/**
 * <p>
 * This is a {@code No Op} {@link ChannelHandler} builder.
 */
public class NoOpChannelInboundHandlerBuilder implements ChannelHandlerBuilder
{
    //
    //  Class constants
    //
    private final static ChannelHandlerBuilder INSTANCE = new NoOpChannelInboundHandlerBuilder();
    /**
     * Created once at class load. Every build() call hands back this same instance, so every
     * pipeline it is added to gets the one shared handler.
     */
    private final static ChannelHandler CHANNEL_HANDLER_INSTANCE = new NoOpChannelInboundHandler();

    //
    //  Class methods
    //
    /**
     * Returns this class instance.
     * @return this class instance
     */
    public static ChannelHandlerBuilder getInstance() {
        return INSTANCE;
    }

    /**
     * Class constructor kept private to enforce the Singleton pattern. Instance
     * {@link #INSTANCE} is exposed via the static method {@link #getInstance()}.
     */
    private NoOpChannelInboundHandlerBuilder() {}

    @Override
    public ChannelHandler build() throws BuilderException {
        // No new handler is made per call, unlike builders whose handlers hold per-channel state.
        return CHANNEL_HANDLER_INSTANCE;
    }
}
