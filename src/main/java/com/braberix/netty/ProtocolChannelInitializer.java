package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;
import com.braberix.common.type.Builder;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.util.AttributeKey;

/**
 * <p>
 * <strong>Class {@code ProtocolChannelInitializer}</strong> is a {@link ChannelInitializer}
 * that is responsible for initializing a channel pipeline when the channel is
 * created. When a connecting client's socket request is received and accepted,
 * the pipeline of the client's newly created socket channel is populated with
 * a {@link ChannelHandler} that is responsible for processing I/O events and
 * possibly doing application protocol specific work.
 * </p><p>
 * A builder instance should be provided to this class. It is used to build a new
 * {@link ChannelHandler} for every client channel, which is then added to the
 * client's channel pipeline. The builder is stored in a channel attribute for
 * later reference, if needed.
 * </p>
 */
public class ProtocolChannelInitializer extends ChannelInitializer<SocketChannel>
{
    //
    //  Class constants
    //
    private static final Class<?> CLASS = ProtocolChannelInitializer.class;
    private static final String CLASS_NAME = CLASS.getName();
    private static final Logger LOGGER = LoggerFactory.getLogger(CLASS_NAME);

    /**
     * AttributeKey.newInstance() throws if a key with this name already exists. Being static, it
     * is created once per class load.
     */
    private static final AttributeKey<Builder<ChannelHandler>> ATTRIB_PROTOCOL_HANDLER_INITIALIZER =
            AttributeKey.newInstance("braberix.ProtocolHandlerInitializerBuilder");


    //
    //  Instance attributes
    //
    /** Builder instance used to build a protocol specific {@link ChannelHandler}
     *  called during initialization of a new client channel just after connect.
     *  This is stored as an instance attribute because the same builder is used
     *  for every client connect event. */
    private final Builder<ChannelHandler> mHandlerInitializerBuilder;


    //
    //  Constructors
    //
    public ProtocolChannelInitializer(Builder<ChannelHandler> handlerInitializerBuilder)
    {
        String spec = CLASS_NAME + ".ProtocolChannelInitializer(Builder)";

        // Fails at construction rather than later on the event loop for each accepted connection.
        if (handlerInitializerBuilder == null)
            throw new IllegalArgumentException(spec + ": "
                    + "null argument for builder");

        mHandlerInitializerBuilder = handlerInitializerBuilder;
    }

    @Override
    protected void initChannel(SocketChannel channel) throws Exception
    {
        String spec = CLASS_NAME + ".initChannel(SocketChannel)";

        if (LOGGER.isDebugEnabled())
            LOGGER.debug(spec + ": "
                + "channel id=" + channel.id()
                + ", localAddress=" + channel.localAddress()
                + ", remoteAddress=" + channel.remoteAddress());

        // Add the protocol specific channel initialization instance (i.e. channel handler)
        // to the channel's pipeline. The handler must be renewed for every connecting
        // client, hence the need for a builder.
        ChannelPipeline pipeline = channel.pipeline();
        // A fresh handler per channel, because a handler holding per-connection state cannot serve
        // more than one pipeline. An exception from build() propagates out of initChannel.
        ChannelHandler handler = mHandlerInitializerBuilder.build();
        // Added after any handlers already present. With no name given, the pipeline generates
        // one.
        pipeline.addLast(handler);

        // Attach the builder to the newly created channel as an attribute.
        //       protocol channel ---> channel attribute: builder instance
        channel.attr(ATTRIB_PROTOCOL_HANDLER_INITIALIZER).set(mHandlerInitializerBuilder);
    }

    /**
     * Convenience method returns the {@link Builder} instance associated with
     * the channel specified by {@code context} as an attribute.
     * @param context a context of a network client connection as an argument
     *        to a channel event callback
     * @return the builder attribute value on the context's
     *        {@link io.netty.channel.Channel}
     */
    public static Builder<ChannelHandler> getProtocolHandlerInitializerBuilder(ChannelHandlerContext context) {
        // Gives null for a channel this class did not initialize, since the attribute was never
        // set on it.
        return context.channel().attr(ATTRIB_PROTOCOL_HANDLER_INITIALIZER).get();
    }
}
