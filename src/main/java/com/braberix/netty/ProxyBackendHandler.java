package com.braberix.netty;

import com.apimastery.logging.Logger;
import com.apimastery.logging.LoggerFactory;

import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

/**
 * <p>
 * This is a channel handler that serves as the back-end or output end of
 * a network proxy forwarder.
 * </p>
 */
public class ProxyBackendHandler extends ChannelInboundHandlerAdapter
{
//
//  Class constants
///
    /** The class. */
    private static final Class<?> CLASS = ProxyBackendHandler.class;
    /** The class name. */
    private static final String CLASS_NAME = CLASS.getName();
    /** The class' logger. */
    private static final Logger LOGGER = LoggerFactory.getLogger(ProxyBackendHandler.CLASS);


//
//  Instance attributes
//
    /** The channel on the inbound or client-side of the proxy forwarder. For example,
     *  the client communicates with the proxy over the inbound channel to make requests
     *  or give responses to backend services. */
    private final Channel mInboundChannel;


//
//  Constructors
//
    /**
     * Build the forward-proxy server's backend handler.
     * @param channel the input channel that is receiving requests from proxy clients
     */
    public ProxyBackendHandler(Channel channel)
    {
        mInboundChannel = channel;
    }

    @Override
    public void channelActive(ChannelHandlerContext context) throws Exception {
        // The destination connection is made with AUTO_READ off (see ProxyFrontendHandler), so
        // nothing is read until requested here.
        context.read();
    }

    @Override
    public void channelRead(final ChannelHandlerContext ctx, Object msg) throws Exception
    {
        // The next read from the destination is requested only after this write to the client
        // succeeds, so at most one message is in flight toward the client.
        mInboundChannel.writeAndFlush(msg).addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) throws Exception {
                if (future.isSuccess()) {
                    // Write was successful; read the next message
                    ctx.channel().read();
                } else {
                    // Error occurred; probably best to close the channel
                    String spec = CLASS_NAME + "$InboundChannel.writeAndFlushFuture" +
                            ".operationComplete(ChannelFuture)";
                    String failureMessage = String.format("Failure to write and flush caused by %s",
                                    future.cause() != null ? future.cause().toString() : "'unknown'");
                    LOGGER.error(spec + ": " + failureMessage + ": Closing the inbound channel");
                    // future.channel() is the inbound client channel that was written to, not this
                    // backend channel.
                    future.channel().close();
                }
            }
        });
    }

    public void channelInactive(ChannelHandlerContext context) throws Exception
    {
        // When the destination side closes, the client side is flushed and closed with it.
        ChannelUtils.flushAndClose(mInboundChannel);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext context, Throwable e) throws Exception
    {
        String spec = CLASS_NAME + ".exceptionCaught(ChannelHandlerContext, Throwable)";
        String message = spec + ": "
                + "error caused by " + e;
        // The stack trace is logged only when debug is enabled; otherwise just the message, still
        // at error level.
        if (LOGGER.isDebugEnabled()) LOGGER.error(message, e);
        else LOGGER.error(message);

        // Closing this backend channel fires channelInactive above, which also closes the inbound
        // channel.
        ChannelUtils.flushAndClose(context.channel());
    }

}
